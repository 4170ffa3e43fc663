package com.cs.bd.commerce.util.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.core.httpclient.ServerSetting;

/**
 * Stand-in for the maker's async image manager: loads the URL as a Bitmap through Glide (scaled to
 * the config's size when it has one), runs the operator and reports the result on the main thread.
 */
public class AsyncImageManager {

    final Context context;

    AsyncImageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AsyncImageManager getInstance(Context context) {
        return new AsyncImageManager(context);
    }

    public void loadImage(String group, final String url, AsyncImageLoader.ImageScaleConfig config,
                          final AsyncImageLoader.AsyncNetBitmapOperator operator,
                          final AsyncImageLoader.SimpleImageLoadResultCallBack callBack) {
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(ServerSetting.rewrite(url));
        if (config != null && config.width > 0 && config.height > 0) {
            request = request.override(config.width, config.height);
            if (config.fitCenter) {
                request = request.fitCenter();
            }
        }
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Bitmap bitmap = operator == null ? resource : operator.operateBitmap(resource);
                if (callBack != null) {
                    callBack.imageLoadSuccess(url, bitmap, null);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
