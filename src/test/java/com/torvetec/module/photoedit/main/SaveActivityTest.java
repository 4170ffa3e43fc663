/*
 * Robolectric tests of the save screen reached from the photo editor. They cover saving to the
 * album through MediaStore, sharing a file through the FileProvider, the remove-watermark paywall
 * and the saved page shown afterwards. album() must run before any save, so the resolver's insert
 * lands in an in-memory stream the test can decode. saveScreen() drives the editor's save button
 * past the paywall and waits for the preview. The @After method closes every screen a test opened.
 */
package com.torvetec.module.photoedit.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.photoedit.EditorFlow;
import com.torvetec.module.photoedit.filter.FilterSavedAdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import host.Waits;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    /** The device's album: the picture MediaStore is given goes into these bytes. */
    static ByteArrayOutputStream album() {
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // Sets the ID of the next insert to 1 and registers a stream at the matching images URI.
        // This way the bytes the app writes to the URI returned by its MediaStore insert are
        // collected here.
        ShadowContentResolver resolver = shadowOf(EditorFlow.app().getContentResolver());
        resolver.setNextDatabaseIdForInserts(1);
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), album);
        return album;
    }

    @After
    public void close() {
        EditorFlow.closeAll();
    }

    /** The editor's save (past the paywall) opens the save screen with the working photo. */
    static SaveActivity saveScreen(MainActivity editor) {
        // Consumes the paywall the save button opens, then resumes the editor so it starts the
        // save screen, which is built from that started intent.
        EditorFlow.barButton(editor, R.string.edit_save).performClick();
        EditorFlow.paywallScene();
        EditorFlow.resume(editor);
        SaveActivity save = EditorFlow.start(SaveActivity.class);
        Waits.await(() -> save.previewView.getDrawable() != null);
        return save;
    }

    static Bitmap decode(InputStream in) throws Exception {
        // The try-with-resources closes the given stream once the bitmap is decoded.
        try (InputStream stream = in) {
            return BitmapFactory.decodeStream(stream);
        }
    }

    /** Save puts the watermarked photo in the album (no storage permission needed) and closes the editor; share sends it through the FileProvider. */
    @Test
    public void savesToTheAlbumAndShares() throws Exception {
        ByteArrayOutputStream album = album();
        MainActivity editor = EditorFlow.editor(EditorFlow.photo(400, 400, Color.BLUE));
        SaveActivity save = saveScreen(editor);

        save.findViewById(R.id.save_share).performClick();
        Intent[] chooser = new Intent[1];
        // The short-circuit keeps the first started intent once one is found, so later polls do
        // not consume further intents.
        Waits.await(() -> chooser[0] != null || (chooser[0] = shadowOf(EditorFlow.app()).getNextStartedActivity()) != null);
        // The started intent is a chooser that wraps the actual SEND intent in EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.hd.wallpaper.backgrounds.fileprovider", shared.getAuthority());
        // The shared URI must name the file written to filesDir/exportPhoto. Taking the first
        // entry assumes that directory holds the one export.
        File[] exported = new File(save.getFilesDir(), "exportPhoto").listFiles();
        assertEquals(shared.getLastPathSegment(), exported[0].getName());
        // The 400 px width shows the export keeps the photo's full size.
        assertEquals(400, decode(new FileInputStream(exported[0])).getWidth());

        // Removing the watermark is a purchase (scene 17).
        save.removeWaterMarkView.performClick();
        assertEquals(17, EditorFlow.paywallScene());

        save.findViewById(R.id.save_save_to_photo).performClick();
        Waits.await(save::isFinishing);
        // The saved picture is read back from the bytes that album() collected.
        Bitmap saved = decode(new ByteArrayInputStream(album.toByteArray()));
        assertEquals(400, saved.getWidth());
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        // Passes the save screen's RESULT_OK back to the editor, which must then finish.
        EditorFlow.returnResult(save, editor);
        assertTrue(editor.isFinishing());
    }

    /** After the save, the saved page opens; its OK closes it and asks the home screen for the rating dialog. */
    @Test
    public void savedPageClosesAndAsksForTheRating() throws Exception {
        album();
        // Unlike the first test, this one grants write storage before saving.
        shadowOf(EditorFlow.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SaveActivity save = saveScreen(EditorFlow.editor(EditorFlow.photo(400, 400, Color.BLUE)));
        save.findViewById(R.id.save_save_to_photo).performClick();
        Waits.await(save::isFinishing);
        FilterSavedAdActivity page = EditorFlow.start(FilterSavedAdActivity.class);
        assertEquals(2, page.type);
        assertEquals("Saved", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Your picture is in the album", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        page.okView.performClick();
        assertTrue(page.isFinishing());
        // Closing the remaining screens runs their teardown before the broadcasts are counted.
        EditorFlow.closeAll();
        List<String> broadcasts = new ArrayList<>();
        for (Intent sent : shadowOf(EditorFlow.app()).getBroadcastIntents()) {
            broadcasts.add(sent.getAction());
        }
        // One from the save screen, one from the page as it closes.
        assertEquals(2, java.util.Collections.frequency(broadcasts, "SHOW_DIALOG"));
    }
}
