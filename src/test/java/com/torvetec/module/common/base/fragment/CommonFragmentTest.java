/*
 * Adds a CommonFragment subclass to a HostScreen, then checks the order of its hooks, that its
 * presenter starts, and that the retry button in its error layout reaches onRetryClick.
 */
package com.torvetec.module.common.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.os.Bundle;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.HostScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonFragmentTest {

    /**
     * Page's layout is the error layout itself, so tv_retry sits in its own view.
     */
    public static class Page extends CommonFragment<HostScreen.Presenter> {
        final List<String> steps = new ArrayList<>();
        int retries;

        @Override
        public HostScreen.Presenter getPresenter() {
            steps.add("presenter");
            return new HostScreen.Presenter();
        }

        @Override
        public int getLayoutId() {
            return R.layout.common_error_layout;
        }

        @Override
        public void restoreState(Bundle bundle) {
            steps.add("restore");
        }

        @Override
        public void release() {
            // Records whether rootView is already set when release runs.
            steps.add(rootView == null ? "release" : "release with view");
        }

        @Override
        public void onReady() {
            steps.add("ready");
        }

        @Override
        public void onRetryClick() {
            retries++;
        }
    }

    @Test
    public void bindsItsViewStartsThePresenterAndRetries() {
        HostScreen screen = Robolectric.buildActivity(HostScreen.class).setup().get();
        Page page = new Page();
        // commitNow runs the fragment transaction at once; idling the looper then runs any work it
        // posted.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idleMainLooper();
        // Unlike the activity, the fragment's presenter is made after ready, and release already
        // sees the view.
        assertEquals(Arrays.asList("restore", "release with view", "ready", "presenter"), page.steps);
        assertTrue(page.presenter.started);
        page.showErrorView(2, "timeout");
        page.getView().findViewById(R.id.tv_retry).performClick();
        assertEquals(1, page.retries);
    }
}
