/*
 * Checks the export screen for a user without a subscription. The remove-watermark container is
 * visible. Saving shows a loading dialog and sends a start_export intent to the export service,
 * carrying the photos, the watermark flag set and an extra of 1. Cancelling the dialog sends
 * cancel_export to that service. A second test taps the remove-watermark container and expects the
 * paywall to open for scene 17.
 */
package com.torvetec.module.story.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torvetec.module.story.StoryFlow;
import com.torvetec.module.story.core.export.ExportVideoService;
import com.torvetec.module.subscription.vip.bean.SubsEventCallback;
import com.torvetec.module.subscription.vip.view.VipSubsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest {

    @After
    public void closeScreens() {
        StoryFlow.closeAll();
    }

    @Test
    public void savesThroughTheExportServiceWithAWatermarkForNonSubscribers() throws Exception {
        StoryFlow.galleryPhotos(2);
        ExportActivity export = StoryFlow.export(2);
        assertEquals(View.VISIBLE, export.removeWatermarkContainer.getVisibility());

        // Saving does not run the export here. It only shows the dialog and records the service
        // intent read below.
        export.saveButton.performClick();
        assertTrue(export.loadingDialog.isShowing());
        Intent start = shadowOf(StoryFlow.app()).getNextStartedService();
        assertEquals(ExportVideoService.class.getName(), start.getComponent().getClassName());
        assertEquals("start_export", start.getAction());
        assertEquals(2, start.getParcelableArrayListExtra("selected_photos_uri").size());
        assertTrue(start.getBooleanExtra("need_show_watermark", false));
        assertEquals(1, start.getIntExtra("extra", 0));

        // Cancelling the loading dialog stops the running export.
        ShadowEnvironment.addExternalDir("storage");
        // The service is built from the recorded intent and started, so a live export exists for
        // the dialog's cancel to stop.
        ExportVideoService service = Robolectric.buildService(ExportVideoService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        // The dialog's cancel callback, called at once so the export has no time to finish first.
        export.loadingDialog.onCancel(export.loadingDialog.getDialog());
        Intent cancel = shadowOf(StoryFlow.app()).getNextStartedService();
        assertEquals("cancel_export", cancel.getAction());
        // Passing the cancel to the same instance ends the export that it started under start ID
        // 1.
        service.onStartCommand(cancel, 0, 2);

    }

    @Test
    public void removeWatermarkOpensThePaywallOfScene17() throws Exception {
        StoryFlow.galleryPhotos(2);
        ExportActivity export = StoryFlow.export(2);
        // Tapping the container opens the paywall directly, with no dialog in between.
        export.removeWatermarkContainer.performClick();
        Intent page = shadowOf(StoryFlow.app()).getNextStartedActivity();
        assertEquals(VipSubsActivity.class.getName(), page.getComponent().getClassName());
        // The scene travels inside the serializable callback extra, not as a separate intent
        // extra.
        assertEquals(17, ((SubsEventCallback) page.getSerializableExtra("subs_event_callback")).getScene());
    }
}
