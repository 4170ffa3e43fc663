package com.hd.wallpaper.backgrounds.feedback;

import static com.hd.wallpaper.backgrounds.HomeTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** feedback: an empty description is refused; a described problem with an e-mail is sent. */
    @Test
    public void refusesEmptyThenSends() {
        StubServer.start();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        int sent = StubServer.feedbacks.size();
        screen.emailEdit.setText("user@example.com");
        screen.sendButton.performClick();
        assertEquals(View.VISIBLE, screen.descriptionTips.getVisibility());
        assertEquals(View.GONE, screen.progressLayout.getVisibility());

        screen.descriptionEdit.setText("The wallpaper list does not load on my phone.");
        screen.sendButton.performClick();
        assertEquals(View.VISIBLE, screen.progressLayout.getVisibility());
        await(screen::isFinishing);
        assertEquals(sent + 1, StubServer.feedbacks.size());
        assertTrue(StubServer.feedbacks.get(sent).get("detail").contains("does not load"));
        assertEquals("Thanks for your feedback!", ShadowToast.getTextOfLatestToast());
    }
}
