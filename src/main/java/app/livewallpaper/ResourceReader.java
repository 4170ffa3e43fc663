/*
 * Reads a raw resource fully into one String. Open, read and missing-resource failures become an
 * unchecked RuntimeException naming the resource id.
 */
package app.livewallpaper;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceReader {

    public static String readRawResource(Context context, int resourceId) {
        final StringBuilder body = new StringBuilder();
        // 代码作为资源存储在应用程序的 res/raw 文件夹中
        try (final InputStream inputStream = context.getResources().openRawResource(resourceId)) {
            // With no charset given, InputStreamReader decodes with the platform default charset.
            final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String nextLine;
            // 并将文本添加到一个字符串构建对象中
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                // readLine drops line terminators, so each line gets a newline back; CRLF endings
                // come out as plain newlines, and the last line always ends with one.
                body.append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not open resource: " + resourceId, e);
        } catch (Resources.NotFoundException nfe) {
            throw new RuntimeException("Resource not found: " + resourceId, nfe);
        }
        return body.toString();
    }

}
