/*
 * Checks URL selection and downloading in WallpaperUrls against a local StubServer. getContentUrl
 * appends the width suffix for the screen width to downurl; 2880 keeps its own width, while 4000
 * gets the 720 suffix. downloadAndSave emits a file Uri, and after the file is saved
 * isContentDownloaded reports true. Once videoUrl is set, getContentUrl returns it unchanged.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.torvetec.module.common.base.model.bean.ContentInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperUrlsTest {

    /** The screen-sized URL is downloaded into the wallpaper folder, then counts as downloaded. */
    @Test
    public void sizedUrlDownloadsIntoWallpaperDir() throws Exception {
        // start returns the base URL of the stub server.
        String base = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ContentInfoBean content = new ContentInfoBean();
        content.downurl = base + "/media/wallpaper/1003";
        String url = WallpaperUrls.getContentUrl(app, content);
        assertEquals(content.downurl + WallpaperUrls.getWidthSuffix(app.getResources().getDisplayMetrics().widthPixels, "jpg"), url);
        assertEquals("_w2880.jpg", WallpaperUrls.getWidthSuffix(2880, "jpg"));
        // A width of 4000 maps to the 720 suffix instead of its own value.
        assertEquals("_w720.jpg", WallpaperUrls.getWidthSuffix(4000, "jpg"));
        // Nothing has been saved yet, so the content is not yet counted as downloaded.
        assertFalse(WallpaperUrls.isContentDownloaded(app, content));

        List<Object> result = new ArrayList<>();
        // Both the value and the error go into result, so the wait below ends on either outcome.
        WallpaperUrls.downloadAndSave(app, url).subscribe(result::add, result::add);
        // Polls for up to about 3 s, idling the main looper each round.
        for (int i = 0; i < 300 && result.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(new File(((Uri) result.get(0)).getPath()).length() > 0);
        assertTrue(WallpaperUrls.isContentDownloaded(app, content));
        content.videoUrl = base + "/media/wallpaper/1003.mp4";
        // A set videoUrl takes precedence over the sized image URL.
        assertEquals(content.videoUrl, WallpaperUrls.getContentUrl(app, content));
    }
}
