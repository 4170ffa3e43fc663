package app.filter.age;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvetec.module.common.router.crashlog.ICrashLogReport;

import e.f.a.p.j.b;

/**
 * Hands the downloaded bitmap back to a blocked AgeFilter.transform. Load failure and success both
 * call notifyWaiter, so the wait always ends.
 */
public class BitmapTarget extends b {
    public final AgeFilter filter;
    public final Bitmap[] bitmapHolder;

    public BitmapTarget(AgeFilter filter, ImageView view, Bitmap[] bitmaps) {
        super(view);
        this.filter = filter;
        this.bitmapHolder = bitmaps;
    }

    @Override
    public void e(@Nullable Drawable errorDrawable) {
        super.e(errorDrawable);
        filter.notifyWaiter();
    }

    @Override
    public void b(@NonNull Bitmap resource, @Nullable e.f.a.p.k.b<? super Bitmap> transition) {
        super.b(resource, transition);
        ICrashLogReport crashLog = (ICrashLogReport) e.c.a.a.b.a.d().a("/crash/FirebaseHelper").navigation();
        if (null != crashLog){
            crashLog.reportCrash("MacaronFilter.process.onResourceReady");
        }
        // The holder and resultList are filled before waking, so transform returns this result and
        // getKey stops changing.
        bitmapHolder[0]= resource;
        filter.resultList.add(filter.remotePath);
        filter.notifyWaiter();
    }
}
