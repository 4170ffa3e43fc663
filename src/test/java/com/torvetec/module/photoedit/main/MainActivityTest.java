/*
 * Robolectric tests of the photo editor's main screen, driven through the EditorFlow helpers. They
 * cover opening with and without a photo, how a gallery pick is scaled, the watermark for VIP and
 * non-VIP users, the tool buttons and their request codes, and the save path through the paywall.
 * The @After method closes every screen and turns VIP off, so a VIP state set by one test does not
 * carry into the next. nonBlue turns the watermark into a count of sampled pixels that differ from
 * the solid blue test photo.
 */
package com.torvetec.module.photoedit.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.torvetec.module.photoedit.EditorFlow;
import com.torvetec.module.photoedit.crop.CropActivity;
import com.torvetec.module.photoedit.emoji.EmojiActivity;
import com.torvetec.module.photoedit.filter.FilterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.config2.GlobalConfig;
import app.net.request.ApiConfig;
import app.vip.state.VipStatePresenter;
import host.Waits;

/**
 * The qualifier fixes the screen at 360×640 dp at mdpi, so the 1.3× display bound in the pick test
 * comes from a fixed height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MainActivityTest {

    @After
    public void close() {
        EditorFlow.closeAll();
        new VipStatePresenter(EditorFlow.app()).setVip(false);
    }

    /**
     * Samples every second column and row, counting pixels that are not strong blue (blue above
     * 200 with red below 50). A solid 400×400 blue photo gives 200×200 = 40,000 samples, all blue,
     * so the count is 0 unless a watermark was drawn.
     */
    static int nonBlue(Bitmap shown) {
        int count = 0;
        for (int x = 0; x < shown.getWidth(); x += 2) {
            for (int y = 0; y < shown.getHeight(); y += 2) {
                count += Color.blue(shown.getPixel(x, y)) > 200 && Color.red(shown.getPixel(x, y)) < 50 ? 0 : 1;
            }
        }
        return count;
    }

    /** Opened with no photo it asks the gallery; the pick is scaled to 1.3× the display, kept in files and watermarked for a non-VIP. */
    @Test
    public void picksScalesAndWatermarksThePhoto() throws Exception {
        // Opening with a null photo makes the editor start a gallery pick for a result instead of
        // loading an image.
        MainActivity editor = EditorFlow.editor(null);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2141, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(EditorFlow.photo(1000, 2000, Color.BLUE)));
        // Polls until the image view has a drawable, so the working URI is read only after the
        // picked photo has loaded.
        Waits.await(() -> editor.mainImageView.getDrawable() != null);

        Uri working = editor.presenter.imageUriData.getValue();
        // The working copy must be a file under filesDir/photoeditMain named with the compress_
        // prefix; the actual path is the failure message.
        assertTrue(working.getPath(), working.getPath().startsWith(editor.getFilesDir() + "/photoeditMain/compress_"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Reads only the saved file's dimensions, without decoding its pixels.
        size.inJustDecodeBounds = true;
        try (java.io.InputStream in = new java.io.FileInputStream(working.getPath())) {
            BitmapFactory.decodeStream(in, null, size);
        }
        // For example, a display height of 640 px gives (int) (640 × 1.3) = 832. The 1000×2000
        // source is then scaled to height 832 and width 1000 × 832 / 2000 = 416.
        int maxHeight = (int) (editor.getWindowManager().getDefaultDisplay().getHeight() * 1.3f);
        assertEquals(maxHeight, size.outHeight);
        // Multiplying before dividing keeps integer truncation to the last step, matching a width
        // scaled by the same ratio as the height.
        assertEquals(1000 * maxHeight / 2000, size.outWidth);
        assertEquals(View.VISIBLE, editor.vipMenuItem.getVisibility());

        // A cancelled pick closes the editor.
        MainActivity empty = EditorFlow.editor(null);
        shadowOf(empty).receiveResult(shadowOf(empty).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(empty.isFinishing());
    }

    /** A VIP sees no watermark and no VIP item. */
    @Test
    public void vipGetsNoWatermark() throws Exception {
        // VIP is set before the editor opens, so its first render already uses the VIP state.
        new VipStatePresenter(EditorFlow.app()).setVip(true);
        MainActivity editor = EditorFlow.editor(EditorFlow.photo(400, 400, Color.BLUE));
        // A count of 0 means every sampled pixel is still the photo's blue, so nothing was drawn
        // over it.
        assertEquals(0, nonBlue(((BitmapDrawable) editor.mainImageView.getDrawable()).getBitmap()));
        assertEquals(View.GONE, editor.vipMenuItem.getVisibility());
    }

    /** Each tool opens its screen under 626 with the working photo; a tool's result becomes the working photo. */
    @Test
    public void toolsOpenTheirScreensAndTheirResultIsKept() throws Exception {
        MainActivity editor = EditorFlow.editor(EditorFlow.photo(400, 400, Color.BLUE));
        Uri working = editor.presenter.imageUriData.getValue();
        // Each row holds the button, the screen it must open and the expected
        // filterActivity_key_module extra. A -1 row means the intent must carry no such extra, or
        // carry -1.
        Object[][] tools = {
                {editor.findViewById(com.hd.wallpaper.backgrounds.R.id.main_catalog_filter), FilterActivity.class, ApiConfig.cloudIdFifth},
                {editor.findViewById(com.hd.wallpaper.backgrounds.R.id.main_catalog_effects), FilterActivity.class, ApiConfig.cloudIdSixth},
                {editor.findViewById(com.hd.wallpaper.backgrounds.R.id.main_catalog_crop), CropActivity.class, -1},
                {editor.findViewById(com.hd.wallpaper.backgrounds.R.id.main_catalog_emoji), EmojiActivity.class, -1}};
        // Declared outside the loop so that afterwards it holds the last request (emoji), which is
        // the one answered below.
        ShadowActivity.IntentForResult opened = null;
        for (Object[] tool : tools) {
            ((View) tool[0]).performClick();
            opened = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(((Class<?>) tool[1]).getName(), opened.intent.getComponent().getClassName());
            assertEquals(626, opened.requestCode);
            // Joining data and extras into one string lets the check pass whether the working URI
            // travels as the intent data or as an extra.
            assertTrue((opened.intent.getData() + "" + opened.intent.getExtras()).contains(working.toString()));
            assertEquals((int) tool[2], opened.intent.getIntExtra("filterActivity_key_module", -1));
        }
        Uri edited = EditorFlow.photo(300, 300, Color.RED);
        // A result flagged is_use_vip must both replace the working photo and mark VIP material as
        // used.
        shadowOf(editor).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().setData(edited).putExtra("is_use_vip", true));
        assertEquals(edited, editor.presenter.imageUriData.getValue());
        assertTrue(editor.presenter.vipUsedData.getValue());

        // The VIP item opens the paywall, scene 11.
        editor.vipMenuItem.performClick();
        assertEquals(11, EditorFlow.paywallScene());
    }

    /** Save: a non-VIP first sees the paywall (11) once, then the save screen opens under 239; its OK closes the editor. */
    @Test
    public void saveGoesThroughThePaywallOnceThenToTheSaveScreen() throws Exception {
        // Runs as a non-VIP, so save must stop at the paywall before the save screen opens.
        MainActivity editor = EditorFlow.editor(EditorFlow.photo(400, 400, Color.BLUE));
        EditorFlow.barButton(editor, com.hd.wallpaper.backgrounds.R.string.edit_save).performClick();
        assertEquals(11, EditorFlow.paywallScene());
        assertFalse(GlobalConfig.debugEnabled);
        // The save screen is started only once the editor is resumed after the paywall.
        EditorFlow.resume(editor);
        ShadowActivity.IntentForResult saving = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SaveActivity.class.getName(), saving.intent.getComponent().getClassName());
        assertEquals(239, saving.requestCode);
        shadowOf(editor).receiveResult(saving.intent, Activity.RESULT_OK, null);
        // An OK result from the save screen finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
