/*
 * Bitmap helpers for feedback uploads. One re-encodes a bitmap as JPEG at falling quality until it
 * is near 100 KB. The others decode a file into a fixed-size thumbnail using subsampling,
 * returning null instead of throwing.
 */
package app.feedback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /**
     * 将bitmap压缩到指定大小以下
     *
     * @param bitmap bitmap
     * @return 压缩完成的byte数组
     */
    public static byte[] compressToLimit(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // Quality starts at 50 when the first encode is over 1 MB, otherwise at 90. Each pass
        // lowers it by 10 until the output is at most 100 KB or quality reaches 0. Example: a 2 MB
        // first encode tries 50, 40, 30, 20 and 10, and the last result is returned even if still
        // over 100 KB.
        int quality = stream.toByteArray().length / 1024 > 1024 ? 50 : 90;
        while (stream.toByteArray().length / 1024 > 100 && quality > 0) {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            quality -= 10;
        }
        return stream.toByteArray();
    }

    public static Bitmap decodeThumbnail(String path, int width, int height) {
        Bitmap bitmap = null;
        // Any exception, such as an ArithmeticException from a zero width or height, and any
        // OutOfMemoryError, yields null.
        try {
            bitmap = decodeSampledThumbnail(path, width, height);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    public static Bitmap decodeSampledThumbnail(String path, int width, int height) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Calculate inSampleSize
        options.inJustDecodeBounds = false;
        final int sourceWidth = options.outHeight;
        final int sourceHeight = options.outWidth;
        final int widthRatio = sourceHeight / width;
        final int heightRatio = sourceWidth / height;
        // The sample size is the smaller of outWidth/width and outHeight/height, raised to at
        // least 1. Example: a 4000x3000 image for a 400x400 target gives min(10, 7) = 7.
        final int sampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        // Decode bitmap with inSampleSize set
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeFile(path, options);
        // Center-crops to exactly width by height and recycles the decoded input bitmap.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
}
