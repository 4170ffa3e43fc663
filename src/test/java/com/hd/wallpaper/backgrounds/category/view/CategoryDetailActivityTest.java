/*
 * Exercises the tag screen from two entry points: a wallpaper detail page's tag chip, and a direct
 * start with two tag ids and no title. Both capture the started intent with Feed.next and use row,
 * which waits for a RecyclerView holder to be bound before returning it. The first test checks the
 * server search request, header counts, list contents and the intents its taps start. The second
 * installs an RxJava error handler to catch main-thread errors and checks that the page ends on a
 * retry button with empty header values.
 */
package com.hd.wallpaper.backgrounds.category.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.category.bean.CategoryDetailBean;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;

import host.Feed;
import stub.server.StubServer;
import host.Waits;

@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    /**
     * Waits.await holds until the position has a bound holder, so the second lookup is expected to
     * be non-null and callers read itemView directly.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        Waits.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Feed → detail → its "Nature" tag: the tag's list from the server with header counts, tag row and grid; taps go on. */
    @Test
    public void tagListFromTheDetailPage() {
        Intent detail = new Feed(105007).tap(1, View.NO_ID);
        RecyclerView pages = Robolectric.buildActivity(WallPaperDetialActivity.class, detail).setup().get().findViewById(R.id.rv_wallpapers);
        RecyclerView tags = row(pages, 0).itemView.findViewById(R.id.rv_tags);
        row(tags, 0).itemView.performClick();
        Intent intent = Feed.next();
        // The first tag on the detail page carries id 1, the same id the tag row on the tag screen
        // yields at the end of this test.
        assertEquals("1", ((CategoryDetailBean) intent.getParcelableExtra("CategoryDetailActivity_KEY_DATA")).getId());

        CategoryDetailActivity screen = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        // Waiting for four entries ensures the server response has been applied before the header
        // values are read.
        Waits.await(() -> screen.contentList.size() == 4);
        assertTrue(StubServer.requests.toString().contains("/module/search?"));
        assertEquals("Nature", screen.titleView.getText().toString());
        assertEquals("4", screen.picNumView.getText().toString());
        assertEquals("12", screen.likeNumView.getText().toString());
        assertEquals("Nature", screen.tagList.get(0).getName());

        // Row 0 holds the tags, rows 1–4 the wallpapers.
        row(screen.recyclerView, 2).itemView.performClick();
        // Row 2 is the second wallpaper: position 2 minus the tag row gives index 1, and the whole
        // four-item list travels with it.
        Intent next = Feed.next();
        assertEquals(WallPaperDetialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("index", -1));
        assertEquals(4, ((List<?>) next.getSerializableExtra("contentInfos")).size());

        RecyclerView tagRow = row(screen.recyclerView, 0).itemView.findViewById(R.id.item_category_tag_list);
        row(tagRow, 0).itemView.performClick();
        CategoryDetailBean tag = Feed.next().getParcelableExtra("CategoryDetailActivity_KEY_DATA");
        assertEquals("1", tag.getId());
    }

    /** A link to two tags, untitled: the server lists tags but no banner; the page opens untitled and empty instead of crashing. */
    @Test
    public void untitledTagsWithoutABanner() {
        StubServer.start();
        // What would end the app: an error its main-thread work leaves unhandled.
        List<Throwable> crashes = new ArrayList<>();
        // Errors raised on other threads are not counted.
        RxJavaPlugins.setErrorHandler(e -> {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                crashes.add(e);
            }
        });
        try {
            // As a banner linking "tag_1#2" opens it, with no copywriting to title it.
            CategoryDetailActivity.start(Robolectric.setupActivity(Activity.class), new CategoryDetailBean(CategoryDetailBean.COMMON, "1,2", null));
            CategoryDetailActivity screen = Robolectric.buildActivity(CategoryDetailActivity.class, Feed.next()).setup().get();
            // The test waits for the retry button rather than for content, as this link yields no
            // list.
            Waits.await(() -> screen.retryButton != null && screen.retryButton.isShown());
            assertEquals("[]", crashes.toString());
            assertEquals("", screen.titleView.getText().toString());
            assertEquals("0", screen.picNumView.getText().toString());
        } finally {
            // Resetting to null in finally keeps the handler from leaking into later tests even
            // when an assertion fails.
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
