/*
 * Runs the liked-wallpapers flow from start to finish. Two pages are liked on the detail screen,
 * and the test waits until the database lists both. My likes then opens, and the test checks
 * tapping a row, downloading, edit mode with and without a selection, deleting down to empty, and
 * the empty page's link home. Started activities are read through Feed.next and stored likes
 * through Feed.get on WallpaperUrls queries, so every step waits on real state rather than on
 * fixed delays.
 */
package com.hd.wallpaper.backgrounds.mylike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.WallpaperUrls;
import host.Feed;
import host.Waits;

@RunWith(RobolectricTestRunner.class)
public class MyLikeActivityTest {

    /**
     * A position that is not bound yet has no view holder, so the helper waits for one before
     * reading itemView instead of failing on null.
     */
    static View row(RecyclerView list, int position) {
        Waits.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the page's heart once the page has read the like from the database (the heart answers taps from then on). */
    static void like(View page) {
        View heart = page.findViewById(R.id.iv_like);
        // Tapping before the listener is attached would do nothing, so the helper waits until the
        // heart has one.
        Waits.await(heart::hasOnClickListeners);
        heart.performClick();
    }

    /** Two wallpapers liked on the detail page: grid, tap → detail, download, edit-mode delete, empty page "Go" → home. */
    @Test
    public void likedWallpapers() {
        Application app = RuntimeEnvironment.getApplication();
        Intent detail = new Feed(105007).tap(1, View.NO_ID);
        WallPaperDetialActivity page = Robolectric.buildActivity(WallPaperDetialActivity.class, detail).setup().get();
        RecyclerView pages = page.findViewById(R.id.rv_wallpapers);
        like(row(pages, 0));
        // The second page must be scrolled into view so that row can find its bound holder.
        pages.scrollToPosition(1);
        like(row(pages, 1));
        // My likes reads the database once: both likes are stored first.
        Waits.await(() -> Feed.get(WallpaperUrls.getWallpaperListObservable(app)).size() == 2);

        MyLikeActivity.launch(page);
        // launch only records the start; the recorded intent, taken with Feed.next, is what builds
        // the real screen.
        MyLikeActivity screen = Robolectric.buildActivity(MyLikeActivity.class, Feed.next()).setup().get();
        Waits.await(() -> screen.items.size() == 2);

        row(screen.recyclerView, 0).performClick();
        Intent open = Feed.next();
        assertEquals(WallPaperDetialActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen receives the whole liked list, two items here, not just the tapped
        // one.
        assertEquals(2, open.getParcelableArrayListExtra("wallpapers").size());

        row(screen.recyclerView, 1).findViewById(R.id.item_my_like_download_icon).performClick();
        Waits.await(() -> screen.items.get(1).picStatus == PicStatus.DOWNLOADED);

        // Edit mode entered and left with nothing selected: the download still shows as done.
        View edit = ((ViewGroup) screen.getSupportActionBar().getCustomView()).getChildAt(3);
        // edit is the fourth child of the custom bar view and must be visible before it can be
        // toggled.
        assertTrue(edit.isShown());
        edit.performClick();
        shadowOf(getMainLooper()).idle();
        edit.performClick();
        shadowOf(getMainLooper()).idle();
        // Entering and leaving edit mode with nothing selected keeps the item DOWNLOADED and its
        // download icon INVISIBLE.
        assertEquals(PicStatus.DOWNLOADED, screen.items.get(1).picStatus);
        assertEquals(View.INVISIBLE, row(screen.recyclerView, 1).findViewById(R.id.item_my_like_download_icon).getVisibility());

        // Edit mode: select the first, confirm the delete.
        assertTrue(edit.isShown());
        edit.performClick();
        shadowOf(getMainLooper()).idle();
        // In edit mode a row click selects the row instead of opening it.
        row(screen.recyclerView, 0).performClick();
        assertEquals(PicStatus.SELECTED, screen.items.get(0).picStatus);
        // The second edit click, made while a row is selected, opens the confirm dialog instead of
        // simply leaving edit mode.
        edit.performClick();
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Waits.await(() -> screen.items.size() == 1);
        // The delete also reaches the database, not just the list on screen.
        List<?> left = Feed.get(WallpaperUrls.getWallpaperListObservable(app));
        assertEquals(1, left.size());

        // The last one goes too; the empty page leads home.
        edit.performClick();
        shadowOf(getMainLooper()).idle();
        row(screen.recyclerView, 0).performClick();
        edit.performClick();
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Waits.await(() -> screen.items.isEmpty());
        screen.findViewById(R.id.mylike_empty_go).performClick();
        Intent home = Feed.next();
        assertTrue(home.getComponent().getClassName().endsWith(".HomeActivity"));
        // The empty page's Go button starts HomeActivity with "1-0" as its data extra.
        assertEquals("1-0", home.getStringExtra("data"));
    }
}
