package app.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares a local file through the system chooser, handing the file over by a content uri of the
 * app's FileProvider.
 */
public final class ShareUtil {

    public static String authority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * The MIME type comes from the file extension, for example "mp4" gives "video/mp4".
     */
    public static void share(Context context, String path, String title) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, authority(context), file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(type == null ? "*/*" : type);
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
