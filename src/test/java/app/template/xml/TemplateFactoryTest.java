/*
 * Builds the "SUNNYDAY" template from raw resources with TemplateFactory and checks the
 * MediaDescriptor it returns. The checks cover the poster URI, the first two sample times, and how
 * the template's FrameGroup of photo slots responds to snapshots once two photos are preloaded. At
 * 400000 the second slot is hidden; at its sample time 500000 it is visible, shows the second
 * photo and has a scale of 1.3, while slot 0 stays at 1.0.
 */
package app.template.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.story.core.parser.TemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import view.render.FrameGroup;
import view.render.FrameImage;

@RunWith(RobolectricTestRunner.class)
public class TemplateFactoryTest {

    @Test
    public void slotsShowTheirPhotoFromTheirSampleTimeWithTheKeyframedZoom() {
        Context context = RuntimeEnvironment.getApplication();
        TemplateInfo info = new TemplateInfo(context.getPackageName(), "SUNNYDAY", R.raw.story_template4_audio,
                R.raw.story_template4_video, R.raw.story_runout_video, R.raw.story_template4_config);
        MediaDescriptor template = TemplateFactory.createTemplate(context, info);
        // The poster comes from the info's second URI.
        assertEquals(info.getSecondUri(), template.getPosterUri());
        assertEquals(Arrays.asList(500000L, 1000000L), template.getSampleTimes().subList(0, 2));
        // Photos are handed over in order, so slot 1 receives b.jpg, as checked at the end.
        template.getPreloader().preload(Arrays.asList(Uri.parse("file:///a.jpg"), Uri.parse("file:///b.jpg")), 0, 0);

        FrameGroup slots = (FrameGroup) template.getTrack();
        // 400000 is earlier than slot 1's sample time of 500000, so the slot must still be hidden.
        template.getTrack().applySnapshot(400000);
        assertFalse(slots.getChild(1).getVisibility());
        template.getTrack().applySnapshot(500000);
        assertTrue(slots.getChild(1).getVisibility());
        // At its sample time slot 1 has the keyframed zoom of 1.3, while slot 0 stays unscaled.
        assertEquals(1.3f, slots.getChild(1).getScaleX(), 0.001f);
        assertEquals(1.0f, slots.getChild(0).getScaleX(), 0.001f);
        assertEquals(Uri.parse("file:///b.jpg"), ((FrameImage) slots.getChild(1)).asset.getUri());
    }
}
