/*
 * Runs HostScreen through its whole life in one test: the order of setup hooks, presenter start
 * and top-activity tracking, the error, loading and content states with the retry button, a
 * permission result forwarded to onPermissionsGranted, and on destroy the presenter's destroy and
 * the screen's removal from the activity list.
 */
package com.torvetec.module.common.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.view.View;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.HostScreen;
import com.torvetec.module.framework.base.view.activity.BaseActivity;
import com.kennyc.view.MultiStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    @Test
    public void setsUpInOrderSwitchesStatesRetriesAndForwardsPermissions() {
        ActivityController<HostScreen> controller = Robolectric.buildActivity(HostScreen.class).setup();
        HostScreen screen = controller.get();
        // restore comes before the presenter is made and setup before release, whose marker shows
        // the content view already exists; ready is last.
        assertEquals(Arrays.asList("restore", "presenter", "setup", "release with content", "ready"), screen.steps);
        assertTrue(screen.presenter.started);
        assertSame(screen, BaseActivity.getTopActivity());

        screen.showErrorView(1, "offline");
        assertEquals(MultiStateView.VIEW_STATE_ERROR, screen.stateLayout.getViewState());
        // tv_retry belongs to the error layout given to stateLayout, so clicking it reaches
        // onRetryClick and counts one retry.
        screen.findViewById(R.id.tv_retry).performClick();
        assertEquals(1, screen.retries);
        screen.showLoadingView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.common_loading_layout_rv_loading).getVisibility());
        screen.showContent();
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, screen.stateLayout.getViewState());

        String perm = "android.permission.CAMERA";
        // The single granted permission reaches onPermissionsGranted as a one-item list.
        screen.onRequestPermissionsResult(7, new String[]{perm}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList(perm), screen.granted);

        // Kept before destroy so the flag can be read on the same object afterwards.
        HostScreen.Presenter presenter = screen.presenter;
        controller.pause().stop().destroy();
        assertTrue(presenter.destroyed);
        assertFalse(BaseActivity.activities.contains(screen));
    }
}
