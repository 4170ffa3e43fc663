/*
 * Runs an export through the export service's static start and stop helpers under Robolectric and
 * checks where the output goes and that cancelling cleans it up. Robolectric only records the
 * intents that the helpers send, so the test builds the service from the recorded start intent and
 * passes each intent to onStartCommand itself. The start must come first: it sets the exporter,
 * the output path and the template source that the later checks read. The cancel then has to stop
 * the service and leave no output file.
 */
package com.torvetec.module.story.core.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.story.StoryFlow;
import com.torvetec.module.story.core.parser.TemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;
import host.Waits;

@RunWith(RobolectricTestRunner.class)
public class ExportVideoServiceTest {

    @Test
    public void startsAnExportIntoTheObbFolderAndCancelsIt() throws Exception {
        List<Uri> photos = StoryFlow.galleryPhotos(2);
        // The device's shared storage, where getObbDir() lies.
        ShadowEnvironment.addExternalDir("storage");
        String pkg = StoryFlow.app().getPackageName();
        TemplateInfo template = new TemplateInfo(pkg, "PARTYTIME", R.raw.story_template1_audio,
                R.raw.story_template1_video, R.raw.story_runout_video, R.raw.story_template1_config);
        ExportVideoService.startExport(StoryFlow.app(), template, photos, true, 1);
        // The intent that startExport queued. Robolectric records it but does not create the
        // service.
        Intent start = shadowOf(StoryFlow.app()).getNextStartedService();
        ExportVideoService service = Robolectric.buildService(ExportVideoService.class, start).create().get();
        // Start IDs 1 and 2 mark the two commands that this one service instance receives.
        service.onStartCommand(start, 0, 1);

        assertTrue(ExportVideoService.isExporting());
        assertNotNull(service.exporter);
        File output = new File(service.exportFilePath);
        assertEquals(new File(service.getObbDir(), "story/export"), output.getParentFile());
        // The template source is read only after the start command, which is what opens it for the
        // export.
        assertEquals(8000000, service.chooseBitrate(template1Width(service), 768));

        ExportVideoService.stopExport(StoryFlow.app());
        Intent cancel = shadowOf(StoryFlow.app()).getNextStartedService();
        assertEquals("cancel_export", cancel.getAction());
        // Passing the cancel intent to the same instance that ran the export is what lets it stop
        // that export.
        service.onStartCommand(cancel, 0, 2);
        assertFalse(ExportVideoService.isExporting());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The file may be removed after onStartCommand returns, so the test polls instead of
        // asserting at once.
        Waits.await(() -> !output.exists());
    }

    /**
     * Returns the width of the template that the running export reads from, used as the first
     * argument of chooseBitrate.
     */
    static int template1Width(ExportVideoService service) {
        return service.templateSource.getWidth();
    }
}
