package com.hd.wallpaper.backgrounds.wallpaperdetial.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.category.bean.CategoryDetailBean;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.base.BaseRecyclerViewAdapter;
import com.torvetec.module.photoedit.main.MainActivity;
import com.torvetec.module.story.templateselector.SelectTemplateActivity;
import com.torvetec.module.subscription.vip.view.VipSubsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.router.RouterHelper;
import app.story.resource.SubscribeManager;
import app.subscribe.SubscribeSdk;

import androidx.core.content.FileProvider;

import com.torvetec.module.common.router.subscription.ISubsService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.cs.bd.commerce.util.CustomAlarmManager;
import com.cs.statistic.StatisticsManager;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;

import app.unlock.ad.WallpaperUnlockAd;
import app.util.WallpaperUrls;
import host.Feed;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import host.Waits;

@RunWith(RobolectricTestRunner.class)
public class WallPaperDetialActivityTest {

    Application app;
    ActivityController<WallPaperDetialActivity> screen;
    RecyclerView pages;

    /** The Nature row of the category feed: 1001 Lake, 1002 Forest, 1006 Waves (video), 1008 Harbour (VIP). */
    @Before
    public void openFromFeed() {
        app = RuntimeEnvironment.getApplication();
        // The host keeps FileProvider's roots and the subscription SDK across tests, whose folders
        // and applications differ; a process starts with neither.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        SubscribeSdk.instance = null;
        SubscribeManager.sdkInitialized = false;
        RouterHelper.getService(ISubsService.class).init(app);
        // A touchscreen's window, as the user's: out of touch mode the host's window focuses a page,
        // and a layout pass then scrolls the list back to the focused page, ending a swipe early.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Intent intent = new Feed(105007).tap(1, View.NO_ID);
        screen = Robolectric.buildActivity(WallPaperDetialActivity.class, intent).setup();
        pages = screen.get().findViewById(R.id.rv_wallpapers);
        Waits.await(() -> page(0) != null);
    }

    /** Lays the window out at its own size, so a later window layout leaves the pages' width alone, even mid-scroll. */
    View page(int index) {
        pages.scrollToPosition(index);
        View window = pages.getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(index);
        return holder == null ? null : holder.itemView;
    }

    String text(int index, int id) {
        return ((TextView) page(index).findViewById(id)).getText().toString();
    }

    /** Waits until the page's view reads the text: the page fills in its counts and labels from the database. */
    void shows(int index, int id, String text) {
        Waits.await(() -> text.equals(text(index, id)));
    }

    /** Waits until the database holds the like (or its removal) that the heart stores. */
    void liked(boolean liked) {
        Waits.await(() -> Feed.get(WallpaperUrls.isWallpaperCollected(app, 1001)) == liked);
    }

    /** Picks an entry of the bottom sheet the page opened. */
    void choose(String label) {
        Waits.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(com.hd.wallpaper.backgrounds.R.id.dialog_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                shadowOf(list).performItemClick(i);
            }
        }
        Waits.await(() -> !sheet.isShowing());
    }

    /** Pages, like counts, VIP badge; a paid page opens the paywall and shows its unlock once rewarded. */
    @Test
    public void pagesWithVipItemsBehindThePaywall() {
        assertEquals(4, pages.getAdapter().getItemCount());
        shows(0, R.id.tv_like_count, "31");
        assertEquals("Free download", text(0, R.id.tv_download));
        assertEquals(View.GONE, page(0).findViewById(R.id.iv_vip).getVisibility());

        shows(3, R.id.tv_download, "Unlock");
        Waits.await(() -> page(3).findViewById(R.id.iv_vip).getVisibility() == View.VISIBLE);
        page(3).findViewById(R.id.tv_download).performClick();
        Intent paywall = Feed.next();
        assertTrue(paywall.getComponent().getClassName().startsWith(VipSubsActivity.class.getPackage().getName() + ".VipSubs"));
        assertEquals(1008, paywall.getBundleExtra("subs_extra_params").getInt("wallpaper_id"));

        // The reward video unlocks it; back on the page the label follows.
        screen.pause();
        Feed.get(WallpaperUnlockAd.getInstance(app, 1).checkUnlock(1008, 1));
        screen.resume();
        shows(3, R.id.tv_download, "Free download");
    }

    /** The heart stores the like and moves the count; a second tap takes it back. */
    @Test
    public void likeAndUnlike() {
        shows(0, R.id.tv_like_count, "31");
        page(0).findViewById(R.id.iv_like).performClick();
        shows(0, R.id.tv_like_count, "32");
        liked(true);
        page(0).findViewById(R.id.iv_like).performClick();
        shows(0, R.id.tv_like_count, "31");
        liked(false);

        // Opened from My likes the item has no server count: the heart shows 1 and takes it back.
        page(0).findViewById(R.id.iv_like).performClick();
        liked(true);
        WallPaperDetialActivity.startWithWallpapers(screen.get(), new ArrayList<>(Feed.get(WallpaperUrls.getWallpaperListObservable(app))), 0, 4);
        pages = Robolectric.buildActivity(WallPaperDetialActivity.class, Feed.next()).setup().get().findViewById(R.id.rv_wallpapers);
        Waits.await(() -> page(0) != null);
        shows(0, R.id.tv_like_count, "1");
        assertTrue(page(0).findViewById(R.id.iv_like).isShown());
        page(0).findViewById(R.id.iv_like).performClick();
        shows(0, R.id.tv_like_count, "0");
        liked(false);
    }

    /** Download menu: the picture is downloaded, then set as home or lock, or saved; share; the video goes live or to the album. */
    @Test
    public void downloadThenApply() throws Exception {
        WallpaperManager manager = WallpaperManager.getInstance(app);
        page(0).findViewById(R.id.tv_download).performClick();
        choose("Set as wallpaper");
        Waits.await(() -> "Wallpaper set".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        page(0).findViewById(R.id.tv_download).performClick();
        choose("Set as lock screen");
        Waits.await(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));

        // Saving puts the picture in the shared album (MediaStore), not only in the app's folder.
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), album);
        page(1).findViewById(R.id.tv_download).performClick();
        choose("Save to photos");
        Waits.await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Environment.DIRECTORY_PICTURES, shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertTrue(album.size() > 0);

        page(0).findViewById(R.id.iv_share).performClick();
        Intent chooser = Feed.next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Wallpaper To", chooser.getStringExtra(Intent.EXTRA_TITLE));

        page(2).findViewById(R.id.tv_download_video).performClick();
        choose("Set as wallpaper");
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, Feed.next().getAction());

        // Saving the clip copies its bytes into the shared Movies album, as the page's second row.
        ByteArrayOutputStream movies = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "2"), movies);
        ShadowToast.reset();
        page(2).findViewById(R.id.tv_download_video).performClick();
        choose("Save to photos");
        Waits.await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        ShadowContentResolver.InsertStatement row = shadowOf(app.getContentResolver()).getInsertStatements().get(1);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(Environment.DIRECTORY_MOVIES, row.getContentValues().getAsString(MediaStore.Video.Media.RELATIVE_PATH));
        ContentInfoBean clip = ((BaseRecyclerViewAdapter<ContentInfoBean, ?>) pages.getAdapter()).getItems().get(2);
        assertArrayEquals(Files.readAllBytes(Paths.get(WallpaperUrls.getLocalPathForContent(app, clip))), movies.toByteArray());
    }

    /** Edit sheet: the downloaded picture goes to photo edit or to the story templates. */
    @Test
    public void editEntries() {
        page(0).findViewById(R.id.tv_edit).performClick();
        choose("Edit photo");
        Intent edit = Feed.next();
        assertEquals(MainActivity.class.getName(), edit.getComponent().getClassName());
        Uri picture = edit.getParcelableExtra("key_input_image");
        assertTrue(new File(picture.getPath()).length() > 0);

        page(0).findViewById(R.id.tv_edit).performClick();
        choose("Make a story");
        Intent story = Feed.next();
        assertEquals(SelectTemplateActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(picture, story.getParcelableExtra("selected_photo"));
    }

    /** The first like arms the upload alarm; 8 hours later wp_like goes out once and the like is marked uploaded. */
    @Test
    public void likeUploadAfterEightHours() {
        // The start's 8 s task also uploads pending likes; it would run alongside the 8 h jump.
        Waits.dropStartTasks();
        StatisticsManager.uploaded.clear();
        // The host keeps the alarms across tests; a new process has none set.
        ReflectionHelpers.setStaticField(CustomAlarmManager.class, "instance", null);
        Map<?, ?> alarms = ReflectionHelpers.getField(CustomAlarmManager.getInstance(app).getAlarm("likeWallpaper"), "pending");
        shows(0, R.id.tv_like_count, "31");
        page(0).findViewById(R.id.iv_like).performClick();
        // The like is stored, then its alarm is set 8 hours out.
        Waits.await(() -> alarms.containsKey(4097));
        // The wall clock moves on with the alarm's 8 hours (the host's looper clock does not move it).
        SharedPreferences prefs = app.getSharedPreferences("WallPaperDetial", 0);
        prefs.edit().putLong("last_unupload_like_time", prefs.getLong("last_unupload_like_time", 0) - TimeUnit.HOURS.toMillis(8)).commit();
        ShadowLooper.idleMainLooper(8, TimeUnit.HOURS);
        // The like is reported, then marked uploaded in the database.
        Waits.await(() -> Feed.get(WallpaperUrls.getWallpaperListObservable(app)).get(0).getIsUploaded() == 1);
        assertEquals(1, uploads());
    }

    static int uploads() {
        int n = 0;
        for (String line : new ArrayList<>(StatisticsManager.uploaded)) {
            n += line.contains("||1001||wp_like||") ? 1 : 0;
        }
        return n;
    }

    /** Opened by map id (home's deep link): the server's item, its designer link; a new map id switches the page. */
    @Test
    public void openedByMapIdWithDesignerLink() {
        WallPaperDetialActivity.startWithMapId(screen.get(), 1005);
        ActivityController<WallPaperDetialActivity> byId = Robolectric.buildActivity(WallPaperDetialActivity.class, Feed.next()).setup();
        pages = byId.get().findViewById(R.id.rv_wallpapers);
        Waits.await(() -> pages.getAdapter() != null);
        assertEquals("Circles", text(0, R.id.tv_name));
        page(0).findViewById(R.id.iv_head).performClick();
        CategoryDetailBean designer = Feed.next().getParcelableExtra("CategoryDetailActivity_KEY_DATA");
        assertEquals(CategoryDetailBean.DESIGNER, designer.getType());
        assertEquals("Ada", designer.getTitle());

        byId.newIntent(new Intent().putExtra("mapId", 1003));
        Waits.await(() -> "Night street".equals(text(0, R.id.tv_name)));
        assertEquals("Night street", text(0, R.id.tv_name));
    }

    /** Paging onto the video page hands the shared player to its view, which plays the page's video; leaving the screen stops it. */
    @Test
    public void videoPagePlaysThroughTheSharedPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        pages.smoothScrollToPosition(2);
        Waits.await(() -> pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && pages.findViewHolderForAdapterPosition(2) != null
                && WallPaperVideoView.mMediaPlayerState == WallPaperVideoView.STATE_START,
                () -> ": scroll state " + pages.getScrollState() + " at " + pages.computeHorizontalScrollOffset() + " of width " + pages.getWidth()
                        + ", player state " + WallPaperVideoView.mMediaPlayerState + ", showing " + WallPaperVideoView.sShowingInstance);
        WallPaperVideoView video = pages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fl_video);
        assertEquals(video, WallPaperVideoView.sShowingInstance);
        assertTrue(video.mVideoSrc.endsWith("/media/wallpaper/1006.mp4"));
        assertTrue(((IjkMediaPlayer) WallPaperVideoView.mMediaPlayer).player.isPlaying());

        screen.pause().stop();
        assertFalse(((IjkMediaPlayer) WallPaperVideoView.mMediaPlayer).player.isPlaying());
        screen.destroy();
        assertEquals(null, WallPaperVideoView.mMediaPlayer);
    }
}
