/*
 * Checks the template picker. It lists four templates, and each one parses into a descriptor with
 * ten photo slots. Tapping the second item plays that template's preview video. OK then opens the
 * photo picker with that template and a limit of ten photos. Back opens a confirmation dialog
 * tagged "return dialog": its negative button keeps the picker open and its positive button
 * finishes it.
 */
package com.torvetec.module.story.templateselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.story.StoryFlow;
import com.torvetec.module.story.core.parser.TemplateInfo;
import com.torvetec.module.story.photoselector.SelectPhotoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.template.xml.MediaDescriptor;
import app.template.xml.TemplateFactory;

@RunWith(RobolectricTestRunner.class)
public class SelectTemplateActivityTest {

    @After
    public void closeScreens() {
        StoryFlow.closeAll();
    }

    @Test
    public void picksOneOfFourTemplatesPreviewsItAndAsksBeforeLeaving() {
        SelectTemplateActivity picker = StoryFlow.templatePicker();
        assertEquals(4, picker.adapter.getItemCount());
        // Each template parses into a playable descriptor with ten photo slots.
        for (int i = 0; i < 4; i++) {
            // The parse uses the template info from the adapter's entries, the same ones that the
            // OK button later passes on.
            MediaDescriptor template = TemplateFactory.createTemplate(picker, picker.adapter.templates.get(i).getTemplateInfo());
            assertEquals(10, template.getPreloader().size());
        }

        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        picker.recyclerView.measure(0, 0);
        picker.recyclerView.layout(0, 0, 1000, 300);
        picker.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Uri.parse(picker.adapter.templates.get(1).getPreviewVideo()), picker.videoView.mVideoUri);

        // The OK button is found by its text inside the action bar's custom view rather than by
        // ID.
        View ok = StoryFlow.withText(picker.getSupportActionBar().getCustomView(), picker.getString(R.string.story_edit_page_ok));
        assertTrue(ok.isShown());
        ok.performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), next.getComponent().getClassName());
        // The template picked at position 1 arrives as KEEP, along with the ten-photo limit that
        // matches its slot count.
        assertEquals("KEEP", next.<TemplateInfo>getParcelableExtra("template").getName());
        assertEquals(10, next.getIntExtra("max_select_count", 0));

        picker.onBackPressed();
        // The dialog is a fragment, so the main looper must run its transaction before it can be
        // found by tag.
        ShadowLooper.idleMainLooper();
        Fragment dialog = picker.getSupportFragmentManager().findFragmentByTag("return dialog");
        dialog.getView().findViewById(R.id.dialog_negative).performClick();
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The second back shows the dialog again under the same tag, and this time the positive
        // button is pressed.
        picker.getSupportFragmentManager().findFragmentByTag("return dialog").getView()
                .findViewById(R.id.dialog_positive).performClick();
        assertTrue(picker.isFinishing());
    }
}
