/*
 * Fills the feedback form on a live FeedbackActivity, first with a description the page rejects
 * and shows a tip for. It then uses a longer description that is posted to StubServer, after which
 * the page toasts success and finishes.
 */
package com.hd.wallpaper.backgrounds.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.hd.wallpaper.backgrounds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** A short description is refused; a valid form is posted to the server, then the page closes. */
    @Test
    public void validFeedbackIsSentAndThePageCloses() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Counting stored feedbacks first lets the test find its own entry at index before, even
        // if earlier tests posted some.
        int before = StubServer.feedbacks.size();
        page.emailEdit.setText("user@mail.example");
        page.descriptionEdit.setText("too short");
        page.sendButton.performClick();
        assertEquals(View.VISIBLE, page.descriptionTips.getVisibility());
        assertEquals(app.getString(R.string.feedback_more_words), page.descriptionTips.getText().toString());

        page.descriptionEdit.setText("The wallpaper list stays empty after an update.");
        page.sendButton.performClick();
        // Polls for up to about 5 s (500 × 10 ms), idling the main looper each round so the send's
        // result can be handled there.
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(page.isFinishing());
        assertEquals(app.getString(R.string.feedback_send_success), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, StubServer.feedbacks.size());
        Map<String, String> sent = StubServer.feedbacks.get(before);
        assertEquals("The wallpaper list stays empty after an update.", sent.get("detail"));
        assertEquals("1", sent.get("type"));
        // The posted contact has no "@", so the typed address is not sent as written.
        assertTrue(!sent.get("devinfo").isEmpty() && !sent.get("contact").contains("@"));
    }
}
