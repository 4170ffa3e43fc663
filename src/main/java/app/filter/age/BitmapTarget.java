/*
 * Glide target that hands the processed bitmap back to a blocked AgeFilter.transform. On success
 * it stores the bitmap in the shared one-slot array, adds remotePath to resultList and wakes the
 * filter; on failure it only wakes it.
 */
package app.filter.age;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvetec.module.common.router.crashlog.ICrashLogReport;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitmapTarget extends BitmapImageViewTarget {
    public final AgeFilter filter;
    /**
     * The same array transform reads after its second wait; only index 0 is used.
     */
    public final Bitmap[] bitmapHolder;

    public BitmapTarget(AgeFilter filter, ImageView view, Bitmap[] bitmaps) {
        super(view);
        this.filter = filter;
        this.bitmapHolder = bitmaps;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        filter.notifyWaiter();
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        super.onResourceReady(resource, transition);
        // The crash-log service is looked up through ARouter on every success and used only if it
        // resolves.
        ICrashLogReport crashLog = (ICrashLogReport) ARouter.getInstance().build("/crash/FirebaseHelper").navigation();
        if (null != crashLog){
            crashLog.reportCrash("MacaronFilter.process.onResourceReady");
        }
        // The bitmap and resultList are written before notifyWaiter so the woken transform already
        // sees them.
        bitmapHolder[0]= resource;
        filter.resultList.add(filter.remotePath);
        filter.notifyWaiter();
    }
}
