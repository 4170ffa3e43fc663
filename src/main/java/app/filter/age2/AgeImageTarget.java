/*
 * A Glide target that receives one aged result for an AgeFilterItem, adds a copy to the result
 * list shared with the waiting transform, and wakes that thread. A failed load wakes it too, with
 * nothing added, so the transform returns its input.
 */
package app.filter.age2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torvetec.module.common.router.crashlog.ICrashLogReport;

import app.subscribe.log.Logger;

import java.util.List;

public class AgeImageTarget extends BitmapImageViewTarget {

    /**
     * The transform's local resultBitmaps list, which the waiting thread reads after unlock.
     */
    public final List results;
    public final AgeFilterItem owner;
    public final String key;

    public AgeImageTarget(AgeFilterItem ageFilterItem,
                          ImageView imageView,
                          String key,
                          List results) {
        super(imageView);
        this.owner = ageFilterItem;
        this.key = key;
        this.results = results;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Without this, the transform thread would stay blocked in waitForLock.
        AgeFilterItem.unlock(owner);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        super.onResourceReady(resource, transition);
        Logger.info("AgeFilter", "resultMap下标=" + AgeFilterItem.getResultKeys(owner).indexOf(key));
        // Looks up a crash-log service by route and, when one is registered, reports a fixed tag
        // for this step.
        ICrashLogReport crashLogReport = (ICrashLogReport) ARouter.getInstance().build("/crash/FirebaseHelper").navigation();
        if (crashLogReport != null) {
            crashLogReport.reportCrash("AgeFilter.process.onResourceReady");
        }
        // The bitmap is added before unlock so the woken thread finds it in the list. A copy: this
        // load keeps its own bitmap, and the preview's request pools the one the transform returns.
        results.add(resource.copy(resource.getConfig(), false));
        AgeFilterItem.unlock(owner);
    }
}
