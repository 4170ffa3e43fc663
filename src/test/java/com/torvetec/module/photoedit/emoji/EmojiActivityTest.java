/*
 * Follows the sticker screen opened from the photo editor with a 400×400 blue photo. The test
 * waits until the server's catalogue and the preview's layout are ready. It checks the first
 * group, its three stickers and that module 107766 was requested. It then adds stickers up to the
 * limit, expects a toast for one more, and presses OK to hand the rendered photo and the VIP flag
 * back to the editor.
 */
package com.torvetec.module.photoedit.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.photoedit.EditorFlow;
import com.torvetec.module.photoedit.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;
import host.Waits;

@RunWith(RobolectricTestRunner.class)
public class EmojiActivityTest {

    @After
    public void close() {
        EditorFlow.closeAll();
    }

    /** The sticker catalogue from the server; stickers are added up to ten; OK renders the photo with them for the editor. */
    @Test
    public void addsStickersUpToTheLimitAndRenders() throws Exception {
        MainActivity editor = EditorFlow.editor(EditorFlow.photo(400, 400, Color.BLUE));
        editor.findViewById(R.id.main_catalog_emoji).performClick();
        EmojiActivity emoji = EditorFlow.start(EmojiActivity.class);
        // The test waits for both the sticker data and a laid-out preview before it adds anything.
        Waits.await(() -> emoji.emojiAdapter.moduleData != null && emoji.previewContainer.getWidth() > 0);
        assertEquals("Basic", emoji.catalogAdapter.moduleData.getChildmodules().get(0).getModuleName());
        List<String> names = new ArrayList<>();
        for (ContentBean content : emoji.emojiAdapter.moduleData.getContents()) {
            names.add(content.getContentInfo().getName());
        }
        assertEquals("[Star, Heart, Smile]", names.toString());
        assertTrue(StubServer.requests.toString().contains("/module/107766"));

        // The sticker row's tap: Smile (a VIP sticker) first, then Star until the limit.
        ContentInfoBean smile = emoji.emojiAdapter.moduleData.getContents().get(2).getContentInfo();
        ContentInfoBean star = emoji.emojiAdapter.moduleData.getContents().get(0).getContentInfo();
        // Smile is added once and Star nine times, waiting after each add for the list to grow by
        // one, so ten stickers are placed before the eleventh is tried.
        for (int i = 0; i < 10; i++) {
            // count is copied into a fresh local on each pass so the lambda can capture it.
            int count = i + 1;
            emoji.addEmoji(i == 0 ? smile : star);
            Waits.await(() -> emoji.emojis.size() == count);
        }
        // The eleventh add is refused: the toast shows and the count stays at 10.
        emoji.addEmoji(star);
        assertEquals(emoji.getString(R.string.over_ten_emoji), ShadowToast.getTextOfLatestToast());
        assertEquals(10, emoji.emojis.size());
        // Only Smile is a VIP sticker, so just one of the ten placed stickers is in vipEmojis.
        assertEquals(1, emoji.vipEmojis.size());

        EditorFlow.barButton(emoji, android.R.string.ok).performClick();
        Waits.await(emoji::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(emoji).getResultCode());
        String path = shadowOf(emoji).getResultIntent().getData().getPath();
        // The rendered photo is written under the screen's emojiCache folder in its files
        // directory.
        assertTrue(path, path.startsWith(emoji.getFilesDir() + "/emojiCache/"));
        EditorFlow.returnResult(emoji, editor);
        assertEquals(shadowOf(emoji).getResultIntent().getData(), editor.presenter.imageUriData.getValue());
        // vipUsedData must be true because a VIP sticker went into the rendered image.
        assertTrue(editor.presenter.vipUsedData.getValue());
    }
}
