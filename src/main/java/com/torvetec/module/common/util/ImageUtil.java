package com.torvetec.module.common.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import video.gl.util.SizeInfo;

public class ImageUtil {

    /**
     * Reads only the image's bounds. Throws when the uri cannot be opened, for example without the
     * permission to read it.
     */
    public static SizeInfo getImageSize(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            return new SizeInfo(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
        } finally {
            in.close();
        }
    }
}
