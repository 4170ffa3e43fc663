/*
 * Checks the editor's preview player. Photos given to the editor fill the template's slots in
 * order, and the timeline length follows the number of filled slots. Dragging or trashing a photo
 * rebuilds the preview, and leaving with back returns the remaining photos as an OK result.
 */
package com.torvetec.module.story.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.torvetec.module.story.StoryFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.template.xml.PhotoLoader;
import media.render.gl.MessageFactory;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @After
    public void closeScreens() {
        StoryFlow.closeAll();
    }

    /** The photo in each slot of the template that the preview player was given. */
    static Uri slot(EditActivity editor, int index) {
        // The renderer that holds the project built from the current photo order.
        MessageFactory renderer = editor.player.messageFactory;
        // Idling the player's own looper runs any queued rebuild, so the slot read below reflects
        // the latest reorder or removal rather than a stale project.
        shadowOf(editor.player.internalPlayer.thread.getLooper()).idle();
        return ((PhotoLoader) renderer.project.getPreloader()).slots.getBack(index).getUri();
    }

    @Test
    public void previewsTheTemplateWithThePhotosAndRebuildsOnReorderAndTrash() throws Exception {
        List<Uri> photos = StoryFlow.galleryPhotos(3);
        EditActivity editor = StoryFlow.editor(3);
        StoryFlow.showSurface(editor);
        assertEquals(photos.get(0), slot(editor, 0));
        assertEquals(photos.get(2), slot(editor, 2));
        // Three of ten slots: the timeline ends with the third photo's slot.
        assertEquals(1500000L, editor.player.messageFactory.durationUs);

        // Moving index 0 to index 2 turns the order 0,1,2 into 1,2,0. Photo 1 then fills slot 0
        // and photo 0 fills slot 2.
        editor.presenter.startDrag(0);
        editor.presenter.movePhoto(0, 2);
        editor.presenter.endDrag();
        assertEquals(photos.get(1), slot(editor, 0));
        assertEquals(photos.get(0), slot(editor, 2));

        // Removing index 0 from 1,2,0 leaves 2,0, so photo 2 moves into slot 0.
        editor.presenter.removePhoto(0);
        assertEquals(photos.get(2), slot(editor, 0));
        // With three slots at 1,500,000 µs, each filled slot adds 500,000 µs, so two photos give
        // 1,000,000 µs.
        assertEquals(1000000L, editor.player.messageFactory.durationUs);

        editor.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        List<Uri> back = shadowOf(editor).getResultIntent().getParcelableArrayListExtra("selected_photo");
        // Three photos minus the one trashed leaves two in the result.
        assertEquals(2, back.size());
    }
}
