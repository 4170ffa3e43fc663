package video.gl.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceReader {
    /**
     * Reads the given raw resource as text with the default charset, ending every line with
     * {@code '\n'}.
     *
     * @param context Necessary {@link Context context} used as resource holder
     * @param resId The resource to read.
     */
    public static String readRawResource(Context context, int resId) {
        StringBuilder body = new StringBuilder();
        try {
            Resources res = context.getResources();
            InputStream stream = res.openRawResource(resId);
            InputStreamReader streamReader = new InputStreamReader(stream);
            try (BufferedReader reader = new BufferedReader(streamReader)) {

                String nextLine;
                // readLine() strips "\r\n", "\n" or "\r", so every line ends in '\n'. A last
                // line without a terminator gains one too.
                while ((nextLine = reader.readLine()) != null) {
                    body.append(nextLine).append('\n');
                }
            }
        } catch (IOException e) {
            // Both failures are rethrown unchecked with the resource ID added to the message.
            throw new RuntimeException("Could not open resource: " + resId, e);
        } catch (Resources.NotFoundException nfe) {
            throw new RuntimeException("Resource not found: " + resId, nfe);
        }

        return body.toString();
    }
}
