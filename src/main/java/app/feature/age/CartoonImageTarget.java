package app.feature.age;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvetec.module.common.router.crashlog.ICrashLogReport;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Both success and error wake the waiting transform thread. Without either call, transform stays
 * blocked.
 */
public class CartoonImageTarget extends BitmapImageViewTarget {


    public final CartoonResultHandler handler;

    public CartoonImageTarget(CartoonResultHandler aThis, ImageView imageView) {
        super(imageView);
        this.handler = aThis;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        handler.filter.notifyWaiter();
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        super.onResourceReady(resource, transition);
        // Skipped when the route lookup returns null.
        ICrashLogReport report = (ICrashLogReport) ARouter.getInstance().build("/crash/FirebaseHelper").navigation();
        if (report != null) {
            report.reportCrash("CartoonFilter.process.onResourceReady");
        }
        // Stored before notifyWaiter, so transform sees the bitmap as soon as it wakes. A copy: this
        // load keeps its own bitmap, and the preview's request pools the one the transform returns.
        handler.bitmaps[0] = resource.copy(resource.getConfig(), false);
        // Recording the path makes getKey return the plain name from then on.
        handler.filter.resultPaths.add(handler.filter.getSavePath());
        handler.filter.notifyWaiter();
    }
}
