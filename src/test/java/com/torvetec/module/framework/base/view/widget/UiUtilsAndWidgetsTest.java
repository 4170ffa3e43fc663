/*
 * Exercises small UI helpers and widgets inside Robolectric activities. The first test runs under
 * a landscape xhdpi configuration and checks screen measurement, dp conversion, toasts and click
 * debouncing. The second lays out a three-column grid with a gap decoration and a click adapter.
 * It also builds a settings row from XML attributes and plays a raw video through
 * TorveTecVideoView, calling its surface callback by hand.
 */
package com.torvetec.module.framework.base.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.home.view.more.SettingItemLayout;
import com.torvetec.module.common.widget.videoview.TorveTecVideoView;
import com.torvetec.module.framework.base.BaseApplication;
import com.torvetec.module.framework.base.view.widget.recyclerview.GapItemDecoration;
import com.torvetec.module.framework.base.view.widget.recyclerview.ListenClickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.mvp.view.widget.DebouncedClickListener;
import app.toast.ToastUtil;
import app.util.DisplayUtils;
import app.util2.ScreenUtils;
import app.util2.StatusBarUtils;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsAndWidgetsTest {

    @Test
    @Config(qualifiers = "land-xhdpi")
    public void measuresTheScreenToastsAndDebounces() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The static application is set by hand because no BaseApplication has started in this
        // test and the helpers below run without one.
        BaseApplication.mApplication = RuntimeEnvironment.getApplication();
        // init is given this activity before any conversion is asked for.
        ScreenUtils.init(activity);
        assertTrue(DisplayUtils.isLandscape(activity));
        // xhdpi has a density of 2, so 10 dp converts to 20 px.
        assertEquals(20, ScreenUtils.dpToPx(10));
        // The land qualifier makes the width the longer side of the screen.
        assertTrue(DisplayUtils.getScreenWidth(activity) > DisplayUtils.getScreenHeight(activity));
        assertTrue(StatusBarUtils.getStatusBarHeight(activity) > 0);

        ToastUtil.showText("Saved", 2000);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        List<View> clicks = new ArrayList<>();
        View button = new View(activity);
        button.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                clicks.add(v);
            }
        });
        // The two clicks come with no time passing between them, so the debounce lets only the
        // first through and the list holds one view.
        button.performClick();
        button.performClick();
        assertEquals(1, clicks.size());
    }

    @Test
    public void gridGapsItemClicksSettingItemsAndVideoPlayback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);

        // A 300 px wide list split into three columns gives each column 100 px. Six items fill two
        // rows: positions 0 to 2 and 3 to 5.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        // The decoration is given a 12 px gap. The expected offsets below come from the child at
        // position 4, the middle cell of the second row.
        list.addItemDecoration(new GapItemDecoration(12));
        List<Integer> clicked = new ArrayList<>();
        ListenClickAdapter<RecyclerView.ViewHolder> adapter = new ListenClickAdapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        };
        adapter.setClickListener(new ListenClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                clicked.add(position);
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }
        });
        list.setAdapter(adapter);
        // Measure and layout are run by hand with exact 300 by 600 specs, so the children exist
        // and have positions without waiting for a layout pass.
        root.addView(list, new FrameLayout.LayoutParams(300, 600));
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        Rect gaps = new Rect();
        // calculateItemDecorationsForChild collects the offsets of every decoration on the list
        // for that child into gaps: 8 px on each side, none above and 12 px below.
        list.getLayoutManager().calculateItemDecorationsForChild(list.getChildAt(4), gaps);
        assertEquals(new Rect(8, 0, 8, 12), gaps);
        // Clicking the fifth child must reach the adapter's listener as position 4.
        list.getChildAt(4).performClick();
        assertEquals(4, (int) clicked.get(0));

        // The attribute set gives the row only its title and turns its right arrow on. The divide
        // line being shown and the red point hidden must come from the widget's own defaults.
        SettingItemLayout item = new SettingItemLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sil_title, "My likes").addAttribute(R.attr.sil_right_arrow, "true").build());
        assertEquals("My likes", item.getTitle().toString());
        assertTrue(item.isRightArrowShow() && item.isDivideLineShow() && !item.isRedPointShow());

        TorveTecVideoView video = new TorveTecVideoView(activity, null);
        root.addView(video);
        Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.subs_vip_video);
        // Robolectric's media player needs info registered for a data source before it can prepare
        // it. Here the duration is 3000 ms and the preparation delay is 0 ms. The URI is built
        // from the same raw id the view is given below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(3000, 0));
        video.setVideoSource(R.raw.subs_vip_video);
        video.play();
        idleMainLooper();
        // Robolectric creates no real surface, so surfaceCreated is called by hand with the view's
        // own holder.
        video.surfaceCreated(video.mSurfaceView.getHolder());
        assertEquals(TorveTecVideoView.STATE_START, video.mMediaPlayerState);
        assertTrue(video.mMediaPlayer.isPlaying());
        video.pause();
        assertFalse(video.mMediaPlayer.isPlaying());
        video.onDestroy();
    }
}
