package com.cs.bd.commerce.util.imagemanager;

import android.graphics.Bitmap;

/** Stand-in for the maker's image loader types: scale config, bitmap operator, result callback. */
public class AsyncImageLoader {

    public static class ImageScaleConfig {
        public final int width;
        public final int height;
        public final boolean fitCenter;

        public ImageScaleConfig(int width, int height, boolean fitCenter) {
            this.width = width;
            this.height = height;
            this.fitCenter = fitCenter;
        }
    }

    public interface AsyncNetBitmapOperator {
        Bitmap operateBitmap(Bitmap bitmap);
    }

    public static class SimpleImageLoadResultCallBack {
        public void imageLoadSuccess(String url, Bitmap bitmap, String path) {
        }
    }
}
