/*
 * Drives the story flow to the export screen and checks the two outcomes of ExportPresenter's
 * export-finished event. One moves the cached video into the gallery export folder and broadcasts
 * a media scan. The other opens a share chooser for an mp4. Each is triggered by posting a
 * LabelCount with the cache path through EventManager and waited for with Waits. Screens StoryFlow
 * opened are closed after the test.
 */
package app.story.export.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torvetec.module.story.StoryFlow;
import com.torvetec.module.story.export.ExportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.empty.EventManager;
import app.storage.StoragePaths;
import player.media.LabelCount;
import host.Waits;

@RunWith(RobolectricTestRunner.class)
public class ExportPresenterTest {

    @After
    public void closeScreens() {
        // Closes the screens StoryFlow opened so the next test starts with none.
        StoryFlow.closeAll();
    }

    /**
     * Writes three bytes at the cache path the presenter reads, creating the folder first, so the
     * size can be checked after the save.
     */
    static File exported(ExportActivity export) throws Exception {
        File file = new File(export.getCacheDir(), "story/export/1.mp4");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Test
    public void copiesTheExportToTheGalleryFolderScansItAndShares() throws Exception {
        // StoragePaths keeps the folders of the test that loaded it first; use this test's storage.
        StoragePaths.storyExportDir = android.os.Environment.getExternalStorageDirectory() + File.separator
                + StoragePaths.appName + File.separator + "story" + File.separator + "export" + File.separator;
        StoryFlow.galleryPhotos(1);
        ExportActivity export = StoryFlow.export(1);
        ExportPresenter presenter = (ExportPresenter) export.presenter;

        File cache = exported(export);
        // The second value picks the action: 1 here saves to the gallery, 3 below shares.
        EventManager.getInstance().post(new LabelCount(cache.getPath(), 1));
        Waits.await(() -> presenter.savedPath != null && !shadowOf(StoryFlow.app()).getBroadcastIntents().isEmpty());
        // The cache file no longer exists and the saved file keeps all three bytes.
        assertFalse(cache.exists());
        assertTrue(presenter.savedPath.startsWith(StoragePaths.storyExportDir));
        assertEquals(3, new File(presenter.savedPath).length());
        Intent scan = shadowOf(StoryFlow.app()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        // Cleared before the share case; a new cache file is written since the first one was
        // removed.
        presenter.savedPath = null;
        EventManager.getInstance().post(new LabelCount(exported(export).getPath(), 3));
        Intent[] chooser = new Intent[1];
        Waits.await(() -> {
            // Drains every started activity on each poll and keeps a chooser if one appears, since
            // other screens may start in between.
            for (Intent next; (next = shadowOf(StoryFlow.app()).getNextStartedActivity()) != null; ) {
                chooser[0] = Intent.ACTION_CHOOSER.equals(next.getAction()) ? next : chooser[0];
            }
            return chooser[0] != null;
        });
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
    }
}
