/*
 * Receives the single Uri produced by a crop and turns it into the CropActivity's result. A Uri
 * gives RESULT_OK with the Uri as the intent data. A null Uri or an error gives RESULT_CANCELED
 * and a short toast. The subscription is added to the activity's disposable set in onSubscribe and
 * removed after a non-null Uri or an error.
 */
package app.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.torvetec.module.photoedit.crop.CropActivity;

import app.config2.StringRes;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class CropResultObserver implements SingleObserver<Uri> {

    public Disposable disposable;
    public final CropActivity activity;

    public CropResultObserver(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Uri uri) {
        if (uri == null) {
            // error
            Toast.makeText(activity, activity.getString(StringRes.something_is_error), Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_CANCELED);
            return;
        }
        Intent intent = new Intent();
        intent.setData(uri);
        activity.setResult(Activity.RESULT_OK, intent);
        // Takes this subscription out of the activity's set now that it has delivered its value.
        CropActivity.getDisposables(activity).delete(disposable);
    }

    @Override
    public void onError(Throwable e) {
        // The exception message is appended straight after the localized error text.
        Toast.makeText(activity, activity.getString(StringRes.something_is_error) + e.getMessage(), Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_CANCELED);
        CropActivity.getDisposables(activity).delete(disposable);
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        CropActivity.getDisposables(activity).add(disposable);
    }
}
