/*
 * Turns a received push message into a system notification by choosing a large bitmap and passing
 * it, with the bean, to NotificationHelper. handleMessage only forwards to showNotification. There
 * the bean's layout decides between fetching the message's icon asynchronously and decoding the
 * bundled app icon at once. Both paths use the application context.
 */
package app.notify.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.ImageLoader;
import app.notification2.NotificationHelper;
import app.notify.api.NotificationListener;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.push.bean.GOMessagingBean;
import com.torvetec.module.framework.base.BaseApplication;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class NotificationHandler implements NotificationListener {

    @Override
    public void handleMessage(final GOMessagingBean bean) {
        showNotification(bean);
    }

    public final void showNotification(final GOMessagingBean bean) {
        // layout "2" loads its image first, other layouts use the app icon
        if ("2".equals(bean.getLayout())) {
            // The notification is posted only from onResourceReady, so for this layout it appears
            // once the bitmap has loaded; the in-memory cache is bypassed for this fetch.
            ImageLoader
                    .withContext(BaseApplication.getApplication())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .load(bean.getIcon())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bmp,
                                      @Nullable Transition<? super Bitmap> transition) {
                            NotificationHelper.showNotification(BaseApplication.getApplication(), bean, bmp);
                        }
                    });
        } else {
            // A null layout also lands here, since equals is called on the constant rather than on
            // the bean's value.
            Bitmap bmp = BitmapFactory.decodeResource(BaseApplication.getApplication().getResources(),
                    R.mipmap.app_icon);
            NotificationHelper.showNotification(BaseApplication.getApplication(), bean, bmp);
        }
    }
}
