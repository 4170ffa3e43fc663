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

import e.f.a.p.j.h_2;

public class NotificationHandler implements NotificationListener {

    @Override
    public void handleMessage(final GOMessagingBean bean) {
        showNotification(bean);
    }

    public final void showNotification(final GOMessagingBean bean) {
        // layout "2" loads its image first, other layouts use the app icon
        if ("2".equals(bean.getLayout())) {
            ImageLoader
                    .withContext(BaseApplication.getApplication())
                    .f()
                    .j0(true)
                    .G0(bean.getIcon())
                    .z0(new h_2<Bitmap>() {
                        @Override
                        public void b(@NonNull Bitmap bmp,
                                      @Nullable e.f.a.p.k.b<? super Bitmap> transition) {
                            NotificationHelper.showNotification(BaseApplication.getApplication(), bean, bmp);
                        }
                    });
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(BaseApplication.getApplication().getResources(),
                    R.mipmap.app_icon);
            NotificationHelper.showNotification(BaseApplication.getApplication(), bean, bmp);
        }
    }
}
