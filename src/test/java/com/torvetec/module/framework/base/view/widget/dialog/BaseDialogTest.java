/*
 * Checks that BaseDialog holds back fragment changes while its activity is stopped. One dialog is
 * shown at once. The activity is then paused and stopped, a second dialog is queued, and the first
 * is cancelled. Neither change reaches the fragment manager until the activity is resumed and the
 * main looper runs, after which only the second dialog is attached.
 */
package com.torvetec.module.framework.base.view.widget.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import com.torvetec.module.common.HostScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    @Test
    public void waitsForTheScreenToResumeBeforeShowingOrDismissing() {
        ActivityController<HostScreen> controller = Robolectric.buildActivity(HostScreen.class).setup();
        HostScreen screen = controller.get();
        BaseDialog first = new BaseDialog();
        first.setTag("first");
        first.showRightNow(screen);
        idleMainLooper();

        // From here on the activity is stopped, so both showInOrder and cancel below must wait
        // rather than act.
        controller.pause().stop();
        BaseDialog second = new BaseDialog();
        second.setTag("second");
        second.showInOrder(screen);
        first.cancel();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("second"));
        // The first dialog is still attached because its cancel has not been carried out yet.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("first"));

        controller.start().resume();
        idleMainLooper();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("first"));
        assertTrue(second.isShowing());
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("second"));
        // dismiss on the shown second dialog is expected to throw.
        assertThrows(RuntimeException.class, second::dismiss);
    }
}
