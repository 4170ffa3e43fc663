package com.hd.wallpaper.backgrounds.home.view;

import static host.Waits.await;
import static com.hd.wallpaper.backgrounds.HomeTests.home;
import static com.hd.wallpaper.backgrounds.HomeTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.dialog.RateDialog;
import com.hd.wallpaper.backgrounds.home.view.category.CategoryFragment;
import com.hd.wallpaper.backgrounds.home.view.more.MoreFragment;
import com.hd.wallpaper.backgrounds.home.view.recommend.RecommendFragment;
import com.hd.wallpaper.backgrounds.home.view.vip.VipFragment;
import com.torvetec.module.common.dialog.reward.RewardDialog;
import com.torvetec.module.common.dialog.reward.RewardModelType;
import com.torvetec.module.common.router.subscription.ISubsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.edit.guide.EditGuideModel;
import app.fivestar.FiveStarRateManager;
import app.info.AppInfo;
import app.launcher.reward.RewardConfigInitializer;
import app.reward.FirstExitRewardModel;
import app.reward.FirstLaunchRewardModel;
import app.router.RouterHelper;
import app.subscribe.abtest.AbTest610Cache;
import app.subscribe.cache.SplashResStore;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        FiveStarRateManager.instance = null;
    }

    /** home-screen: the four tabs switch fragments; "+" flies out the photo and video entrances. */
    @Test
    public void tabsAndEditEntrances() {
        HomeActivity home = home(new Intent());
        assertTrue(home.currentFragment instanceof RecommendFragment);
        home.indicator.mCategoryBtn.performClick();
        assertTrue(home.currentFragment instanceof CategoryFragment);
        home.indicator.mVipBtn.performClick();
        assertTrue(home.currentFragment instanceof VipFragment);
        home.indicator.mMoreBtn.performClick();
        assertTrue(home.currentFragment instanceof MoreFragment);
        assertEquals(HomeActivity.HomeIndicator.MORE, home.indicator.getCurTab());

        home.indicator.mAddBtn.performClick();
        assertTrue(home.indicator.mIsAddExpand);
        await(() -> home.photoEntranceView.getVisibility() == View.VISIBLE && home.videoEntranceView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.editEntranceContainer.getVisibility());
        await(() -> !home.indicator.mAddBtn.isAnimating());
        home.editEntranceContainer.performClick();
        assertFalse(home.indicator.mIsAddExpand);
    }

    /** home-screen: from the paywall, the first-launch reward is offered; back offers the exit reward once, then exits. */
    @Test
    public void firstLaunchAndExitRewards() {
        FirstLaunchRewardModel.instance = null;
        FirstExitRewardModel.instance = null;
        // Today's remote config (so the start fetches none) offers both to everyone; percent 101 makes the roll certain.
        new RewardConfigInitializer.ConfigFetchTimer(RuntimeEnvironment.getApplication()).markFetched();
        RewardModelType.FIRST_LAUNCH.getModel().setValue("{\"Content\":[{\"switch\":1,\"percent\":101,\"unlock_mode\":2}]}");
        HomeActivity home = home(new Intent().putExtra("is_enter_from_subs_page", true));
        ShadowLooper.idleMainLooper();
        RewardDialog launch = (RewardDialog) home.getSupportFragmentManager().findFragmentByTag("RATE REWARD");
        assertEquals(RewardModelType.FIRST_LAUNCH.name(), launch.modelName);
        assertEquals(3, launch.unlockType);
        launch.getView().findViewById(R.id.unlock_vip_close).performClick();

        RewardModelType.FIRST_EXIT.getModel().setValue("{\"Content\":[{\"switch\":1,\"percent\":101}]}");
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        RewardDialog exit = (RewardDialog) home.getSupportFragmentManager().findFragmentByTag("RATE REWARD");
        assertEquals(RewardModelType.FIRST_EXIT.name(), exit.modelName);
        assertFalse(home.isFinishing());
        exit.getView().findViewById(R.id.unlock_vip_close).performClick();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** edit-guide-toast: on a recent install's first home entry, with the guide switched on, it toasts "pick a photo". */
    @Test
    public void editGuideToastOnRecentInstall() {
        editGuideToast("{\"Content\":[{\"is_on\":1}]}");
    }

    /** edit-guide-toast: a stored config with an empty buy channel entry ("1,,2") still toasts "pick a photo". */
    @Test
    public void editGuideToastWithEmptyBuyChannelEntry() {
        editGuideToast("{\"Content\":[{\"is_on\":1},{\"buy_channel\":\"1,,2\"}]}");
    }

    /** A recent install's first home entry with this stored edit guide config toasts "pick a photo". */
    private void editGuideToast(String config) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis();
        ReflectionHelpers.setStaticField(AppInfo.class, "instance", null);
        new RewardConfigInitializer.ConfigFetchTimer(app).markFetched();
        new EditGuideModel(app).setValue(config);
        home(new Intent());
        await(() -> app.getString(R.string.edit_guild_enter_pick_photo_toast).equals(ShadowToast.getTextOfLatestToast()));
        // AppInfo outlives this test's application; later tests make their own.
        ReflectionHelpers.setStaticField(AppInfo.class, "instance", null);
    }

    /** home-deeplink: "Vip" opens the purchase, "mapId" the detail, "data" jumps to Recommend. */
    @Test
    public void deepLinks() {
        HomeActivity home = home(new Intent().putExtra("Vip", "x-13"));
        await(() -> nextStarted().contains("Subs"));
        home.handleIntent(new Intent().putExtra("mapId", 1001));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(detail.getComponent().getClassName().endsWith("WallPaperDetialActivity"));
        assertEquals(1001, detail.getIntExtra("mapId", 0));
        home.indicator.mMoreBtn.performClick();
        home.handleIntent(new Intent().putExtra("data", "2-0"));
        assertTrue(home.currentFragment instanceof RecommendFragment);
        assertEquals(HomeActivity.HomeIndicator.Rec, home.indicator.getCurTab());
    }

    /** home-vip-float: on a non-VIP first day the float entrance opens purchase 13; its close shows after 5 s. */
    @Test
    public void vipFloatEntrance() {
        // The SDK's config caches are read from the app's own files, as in a new process.
        ReflectionHelpers.setStaticField(AbTest610Cache.class, "instance", null);
        ReflectionHelpers.setStaticField(SplashResStore.class, "instance", null);
        HomeActivity home = home(new Intent());
        View close = home.subsVipFloatView.findViewById(R.id.subs_vip_home_float_entrance_iv_close_btn);
        assertTrue(home.canShowAd());
        home.subsVipFloatView.performClick();
        await(() -> nextStarted().contains("Subs"));
        assertFalse(close.isShown());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        close.performClick();
        assertFalse(home.canShowAd());
    }

    /** home-reward-unlock: unlock 3 gives a day of VIP. */
    @Test
    public void rewardUnlockGivesVip() {
        HomeActivity home = home(new Intent());
        ISubsService subs = RouterHelper.getService(ISubsService.class);
        assertFalse(subs.isSubscribed());
        home.onAdUnlocked(3);
        await(subs::isSubscribed);
    }

    /** home-pick-photo, home-story-entrance: the entrances open the picker then the editor, and the templates. */
    @Test
    public void entrancesOpenEditorAndTemplates() {
        HomeActivity home = home(new Intent());
        home.photoEntranceView.performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(editor.getComponent().getClassName().endsWith("photoedit.main.MainActivity"));
        assertEquals(image, editor.getParcelableExtra("key_input_image"));

        home.videoEntranceView.performClick();
        assertTrue(nextStarted().endsWith("SelectTemplateActivity"));
    }

    /** rate-prompt: SHOW_DIALOG shows the rate dialog; "No" leads to the feedback screen. */
    @Test
    public void rateDialogOnBroadcast() {
        HomeActivity home = home(new Intent());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("SHOW_DIALOG").setPackage(home.getPackageName()));
        await(() -> home.getSupportFragmentManager().findFragmentByTag("RATE DIALOG") != null);
        RateDialog dialog = (RateDialog) home.getSupportFragmentManager().findFragmentByTag("RATE DIALOG");
        dialog.getView().findViewById(R.id.dialog_rate_no).performClick();
        assertTrue(nextStarted().endsWith("FeedbackActivity"));
    }

    /** rate-prompt: coming back to Recommend shows it; the 8 h gap keeps it from showing again. */
    @Test
    public void rateDialogOnReturnToRecommend() {
        HomeActivity home = home(new Intent());
        home.indicator.mCategoryBtn.performClick();
        home.indicator.mHomeBtn.performClick();
        await(() -> home.getSupportFragmentManager().findFragmentByTag("RATE DIALOG") != null);
        ((RateDialog) home.getSupportFragmentManager().findFragmentByTag("RATE DIALOG")).dismiss();
        home.showRateDialog("1");
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("RATE DIALOG") == null);
    }
}
