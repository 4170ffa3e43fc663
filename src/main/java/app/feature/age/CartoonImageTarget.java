package app.feature.age;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvetec.module.common.router.crashlog.ICrashLogReport;

import e.f.a.p.j.b;

/**
 * Both success and error wake the waiting transform thread. Without either call, transform stays
 * blocked.
 */
public class CartoonImageTarget extends b {


    public final CartoonResultHandler handler;

    public CartoonImageTarget(CartoonResultHandler aThis, ImageView imageView) {
        super(imageView);
        this.handler = aThis;
    }

    @Override
    public void e(@Nullable Drawable errorDrawable) {
        super.e(errorDrawable);
        handler.filter.notifyWaiter();
    }

    @Override
    public void b(@NonNull Bitmap resource, @Nullable e.f.a.p.k.b<? super Bitmap> transition) {
        super.b(resource, transition);
        // Skipped when the route lookup returns null.
        ICrashLogReport report = (ICrashLogReport) e.c.a.a.b.a.d().a("/crash/FirebaseHelper").navigation();
        if (report != null) {
            report.reportCrash("CartoonFilter.process.onResourceReady");
        }
        // Stored before notifyWaiter, so transform sees the bitmap as soon as it wakes.
        handler.bitmaps[0] = resource;
        // Recording the path makes getKey return the plain name from then on.
        handler.filter.resultPaths.add(handler.filter.getSavePath());
        handler.filter.notifyWaiter();
    }
}
