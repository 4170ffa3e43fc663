/*
 * Hosts the home screen: four tab fragments shown one at a time in a container, a bottom tab bar
 * (HomeIndicator) whose clicks reach switchFragment through a listener, an add button that fans
 * out photo and video edit entrances along quadratic Bézier curves, an optional floating
 * subscription entry, and a lazily inflated bottom ad fed by the presenter. release() finds the
 * views, builds the fragments and shows tab 0. onReady() then attaches listeners to those same
 * views, so it relies on release() having run first. Incoming intents go through handleIntent,
 * once one second after setup and again from onNewIntent. The fields currentFragment,
 * leftRecommendTab and rateDialogReady are shared between tab switching and the rate dialog
 * decision.
 */
package com.hd.wallpaper.backgrounds.home.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.calnenor.ad.bean.BaseAdBean;
import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.dialog.RateDialog;
import com.hd.wallpaper.backgrounds.home.view.category.CategoryFragment;
import com.hd.wallpaper.backgrounds.home.view.more.MoreFragment;
import com.hd.wallpaper.backgrounds.home.view.recommend.RecommendFragment;
import com.hd.wallpaper.backgrounds.home.view.vip.VipFragment;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.broadcast.ShowRateDialogBroadcastReceiver;
import com.torvetec.module.common.dialog.reward.RewardDialog;
import com.torvetec.module.common.dialog.reward.RewardModelType;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.framework.base.view.activity.BaseActivity;

import debug.DebugPanel;

import ad.source.adapter.AppLovinBannerHolder;
import ad.model.network.FacebookBannerAd;
import app.info.AppInfo;
import app.net.request.ApiConfig;
import app.ui.navbar.NavigationBarHelper;
import app.empty.EventManager;
import app.eventbus.model.Flag;
import app.router.RouterHelper;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import app.statistics.StatisticsUpload1560;
import app.util2.ScreenUtils;
import app.ad.presenter.WallpaperAdContract;
import app.ad.presenter.WallpaperAdPresenter;
import app.ad.view.AdLoader;
import app.ad.view.WallpaperAdView;
import app.ad.view.list.Dimension;
import version.VersionChecker;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Activity，承载4个Tab对应的Fragment、订阅浮动入口、底部广告以及编辑入口
 */
@Route(path = "/main/homeActivity")
public class HomeActivity extends CommonActivity<WallpaperAdContract> implements WallpaperAdView
		, RewardDialog.AdShowListener, View.OnClickListener {

	// 当前展示的Fragment
	public Fragment currentFragment;

	// 记录是否从推荐Tab离开过，再回到推荐Tab时可能要弹出评分框
	public boolean leftRecommendTab;

	// 切回推荐Tab时是否允许弹出评分框
	public boolean rateDialogReady;

	// 提供各Tab的Fragment
	public HomePagerAdpter pagerAdapter;

	/**
	 * Receives the in-app "SHOW_DIALOG" broadcast; created and registered in onCreate,
	 * unregistered in onDestroy.
	 */
	public ShowRateDialogBroadcastReceiver rateDialogReceiver;

	@Override
	public void setNavigationBar(NavigationBarHelper NavigationBar) {
	}

	@Override
	public boolean isStatusBarDark() {
		return true;
	}

	@Override
	public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
		return INavigationBar.NavigationBarStyle.NONE;
	}

	/**
	 * 订阅VIP浮动入口，可能为空
	 */
	@Nullable
	public View subsVipFloatView;

	@Nullable
	public ViewGroup bottomAdContainer;

	@Override
	public int getLayoutId() {
		return R.layout.activity_home;
	}

	@Override
	public void restoreState(Bundle savedState) {
		// Arms the rate dialog check in switchFragment; without this flag, returning to the
		// recommend tab never shows the dialog.
		rateDialogReady = true;
	}

	// Tab指示器
	public HomeIndicator indicator;


	/**
	 * Starts the activity with a plain intent, so handleIntent finds none of its extras and does
	 * nothing.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, HomeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Set from the launching intent in onCreate and cleared again in onStop.
	 */
	public boolean enteredFromSubsPage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		VersionChecker.autoCheck(this);

		// 注册评分弹框
		rateDialogReceiver = new ShowRateDialogBroadcastReceiver() {
			@Override
			public void showDialog(Context context) {
				// Only reacts while this activity is on top, so a broadcast received while another
				// screen is in front shows no dialog.
				if (BaseActivity.getTopActivity() == HomeActivity.this) {
					showRateDialog("6");
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("SHOW_DIALOG");
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
		registerReceiver(rateDialogReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		enteredFromSubsPage = getIntent().getBooleanExtra("is_enter_from_subs_page", false);
		// Coming from the subscription page offers the first-launch reward dialog straight away.
		if (enteredFromSubsPage) {
			RewardDialog.newInstanceForType(this, "RATE REWARD", RewardModelType.FIRST_LAUNCH);
		}
	}

	public void showRateDialog(String fromType) {
		RateDialog.showDialogSafely(this, "RATE DIALOG", fromType);
	}

	@Override
	public void release() {
		// Every view lookup here must happen before onReady, which uses indicator,
		// editEntranceContainer and both entrance views without null checks.
		indicator = findViewById(R.id.cl_indicator);
		editEntranceContainer = findViewById(R.id.home_activity_container_edit_entrance);
		editEntranceContainer.setVisibility(View.INVISIBLE);
		photoEntranceView = findViewById(R.id.iv_photo_entrance);
		videoEntranceView = findViewById(R.id.iv_video_entrance);
		// List order must match the HomeIndicator tab constants (Rec 0, CATEGORY 1, VIP 2, MORE
		// 3), because onTabChanged passes the tab value straight to switchFragment as a list
		// index.
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(new RecommendFragment());
		fragments.add(new CategoryFragment());
		fragments.add(new VipFragment());
		fragments.add(new MoreFragment());
		pagerAdapter = new HomePagerAdpter(getSupportFragmentManager(), fragments);

		// 中间部分显示Fragment,默认显示第一个
		switchFragment(0);
		// The intent is handled one second after setup on the main thread, so a tab switch or
		// detail launch it triggers runs once the first fragment is in place.
		Single.timer(1000L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
				__ -> handleIntent(getIntent()));

		ISubsService service = RouterHelper.getService(ISubsService.class);
		boolean autoShow = false;
		// The float entry is considered only for non-subscribers within 24 * 3600 * 1000 =
		// 86,400,000 ms of the recorded first launch; Math.abs also accepts a first-launch time up
		// to a day in the future.
		if (!service.isSubscribed() && Math.abs(System.currentTimeMillis() - AppInfo.getInstance().getFirstLaunchTime()) <= (long) 24 * 3600 * 1000 * 1) {
			autoShow = service.checkSubsFeature(context, 13);
		}

		if (autoShow) {
			// 显示浮动按钮
			ViewStub floatEntranceViewStub = (ViewStub) findViewById(R.id.home_activity_vs_subs_vip_float_entrance);
			// Inflating the stub replaces it in the hierarchy, so this runs at most once per
			// activity instance.
			subsVipFloatView = floatEntranceViewStub.inflate();
			// The close icon stays hidden for the first 5000 ms; closing the entry also asks the
			// presenter to refresh the ad, since canShowAd turns false once the view is gone.
			subsVipFloatView.postDelayed(() -> {
				// 延迟时间之后，显示关闭小图标
				final View closeBtn = subsVipFloatView.findViewById(R.id.subs_vip_home_float_entrance_iv_close_btn);
				closeBtn.setVisibility(View.VISIBLE);
				closeBtn.setOnClickListener(view -> {
					subsVipFloatView.setVisibility(View.GONE);
					presenter.refreshAd();
					StatisticsEvent event = new StatisticsEvent.Builder(context, "float_c000")
							.setTabCategory("2").build();
					StatisticsUpload1560.upload(event);
				});
			}, 5000);
			// The EventBus subscription is made only on this path, so onVipChanged receives events
			// only when the float entry was shown.
			EventManager.getInstance().register(this);
			StatisticsEvent event = new StatisticsEvent.Builder(context, "float_f000").build();
			StatisticsUpload1560.upload(event);
		}
	}

	@Override
	public void onAdUnlocked(int unlockId) {
		// For unlock id 3, the subscription expiry is extended by 1 * 24 * 3600 * 1000 =
		// 86,400,000 ms; any other id is ignored.
		switch (unlockId) {
			case 3:
				ISubsService service = RouterHelper.getService(ISubsService.class);
				if (service != null) {
					service.updateExpireTime(this, 1 * 24 * 3600 * 1000L);
				}
				break;
		}
	}

	public void openFilterImagePicker() {
		// Request code 3446 is matched in onActivityResult, which opens the photo editor with
		// go_filter_page set.
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3446);
	}

	public View editEntranceContainer;
	public ImageView photoEntranceView;
	public ImageView videoEntranceView;

	/**
	 * Holds one quadratic Bézier curve as start, control and end points; currentX and currentY
	 * carry the point the evaluator computed for a frame.
	 */
	public static class CurvePoints {
		public float startX;
		public float startY;
		public float controlX;
		public float controlY;
		public float endX;
		public float endY;
		public float currentX;
		public float currentY;
	}

	/**
	 * Shows the fragment at the given index, hiding the previous one, and tracks whether the user
	 * left the recommend tab so that coming back can show the rate dialog.
	 */
	public final void switchFragment(int position) {
		// Fragments are tagged with their index as a string, such as "2", so a tab added once is
		// found and re-shown rather than added again.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("" + position);

		// First visit to this tab: it is added to the container from the adapter list.
		if (fragment == null) {
			FragmentTransaction ts = getSupportFragmentManager().beginTransaction();

			if (currentFragment != null) {
				ts.hide(currentFragment);
			}

			Fragment targetFragment = pagerAdapter.getItem(position);
			ts.add(R.id.fl_container, targetFragment, "" + position).commitAllowingStateLoss();
			// Leaving the recommend tab sets leftRecommendTab; returning to it later while
			// rateDialogReady is set shows the dialog with source "1". This branch does not clear
			// rateDialogReady.
			if (currentFragment != null) {
				if (currentFragment instanceof RecommendFragment && !(targetFragment instanceof RecommendFragment)) {
					// 当前从RecommendFragment中切换出去了
					leftRecommendTab = true;
				} else if (leftRecommendTab && targetFragment instanceof RecommendFragment && rateDialogReady) {
					// 之前从推荐页离开了，而且现在又切了回来，那么就展示评分框
					showRateDialog("1");
				}
			}
			currentFragment = targetFragment;

		} else {
			// Selecting the tab that is already showing returns early, so no ad load or refresh
			// happens.
			if (currentFragment == fragment) {
				return;
			}
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// With nothing current yet (for example, fragments restored by tag after recreation),
			// the fragment is only shown.
			if (currentFragment == null) {
				transaction.show(fragment).commitAllowingStateLoss();
				currentFragment = fragment;
			} else {
				if (currentFragment != null) {
					if (currentFragment instanceof RecommendFragment && !(fragment instanceof RecommendFragment)) {
						leftRecommendTab = true;
					} else if (leftRecommendTab && fragment instanceof RecommendFragment && rateDialogReady) {
						showRateDialog("1");
						// The dialog is shown only once per arming of rateDialogReady when an
						// already added recommend fragment is re-shown.
						rateDialogReady = false;
					}
				}
				transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
				currentFragment = fragment;
			}
		}
		// Any tab that implements AdLoader starts loading its ad every time it becomes current.
		if (currentFragment instanceof AdLoader) {
			((AdLoader) currentFragment).loadAd();
		}

		// Runs after every real switch, and onResume calls it too.
		refreshCurrentFragment();
	}

	@Override
	public boolean canShowAd() {
		// True only when the float entry was inflated and is still visible, which means the close
		// button has not dismissed it and no VIP event has hidden it.
		return null != subsVipFloatView && subsVipFloatView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3445 comes from openImagePicker and 3446 from openFilterImagePicker. Both route the
		// picked image URI to the photo editor, and only 3446 adds go_filter_page; a cancel or
		// missing URI does nothing.
		switch (requestCode) {
			case 3445:
				if (resultCode == RESULT_OK && data != null && data.getData() != null) {
					RouterHelper.buildPostcard("/photoedit", "/photoEditActivity")
							.withParcelable("key_input_image", data.getData())
							.navigation();
				}
				break;
			case 3446:
				if (resultCode == RESULT_OK && data != null && data.getData() != null) {
					RouterHelper.buildPostcard("/photoedit", "/photoEditActivity")
							.withParcelable("key_input_image", data.getData())
							.withBoolean("go_filter_page", true).navigation();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void hideLoading() {
	}

	@Override
	public void showContent2() {
		bottomAdContainer.setVisibility(View.GONE);
	}

	@Override
	public void showAdBean(BaseAdBean adInfo) {
		// A null bean or a finishing activity leaves the current ad state untouched.
		if (adInfo == null || isFinishing())
			return;

		if (bottomAdContainer == null) {
			// 延迟加载 bottom ad view
			ViewStub bottomAdLayoutViewStub = (ViewStub) findViewById(R.id.home_activity_vs_bottom_ad);
			// The stub is inflated on the first ad only; later ads reuse the same container and
			// close button listener.
			bottomAdContainer = (ViewGroup) bottomAdLayoutViewStub.inflate();
			bottomAdContainer.findViewById(R.id.home_bottom_ad_layout_iv_close_btn).setOnClickListener(this);
		}
		// 显示广告
		bottomAdContainer.setVisibility(View.VISIBLE);
		// 根据广告类型进行处理, 显示两种广告样式
		if (adInfo instanceof FacebookBannerAd) {
			showBannerAdView((ViewGroup) bottomAdContainer.findViewById(R.id.home_bottom_ad_container), (FacebookBannerAd) adInfo);
		} else if (adInfo instanceof AppLovinBannerHolder) {
			showNativeAdView((ViewGroup) bottomAdContainer.findViewById(R.id.home_bottom_ad_container), (AppLovinBannerHolder) adInfo);
		} else {
			// Any other bean type hides the container instead of leaving an old ad showing.
			bottomAdContainer.setVisibility(View.GONE);
		}
	}

	// 显示native ad
	public final void showNativeAdView(ViewGroup parent, AppLovinBannerHolder ad) {
		// Clearing first keeps only one ad view in the slot when a new ad replaces the previous
		// one.
		parent.removeAllViews();
		parent.addView(ad.getBanner());
	}

	// 显示banner ad
	public final void showBannerAdView(ViewGroup parent, FacebookBannerAd ad) {
		parent.removeAllViews();
		parent.addView(ad.getAdView());
	}

	/**
	 * 首页Tab指示器
	 */
	public static class HomeIndicator extends FrameLayout implements View.OnClickListener {

		/**
		 * NONE is used only as the old tab at init, so changeState resets no icon and only
		 * highlights the home tab.
		 */
		public static final int NONE = -1;

		public static final int Rec = 0;

		public static final int CATEGORY = 1;

		public static final int VIP = 2;

		public static final int MORE = 3;

		public static final int ADD = 4;

		public LottieAnimationView mAddBtn;

		public ImageView mMoreBtn;

		public ImageView mCategoryBtn;

		public ImageView mVipBtn;

		public ImageView mHomeBtn;

		public View mEditEntranceMask;

		public View mContentView;

		/**
		 * Index of the highlighted tab, matching the fragment index used by switchFragment.
		 */
		public int mCurTab = Rec;

		public HomeIndicatorListener mListener;

		/**
		 * True while the edit entrances are expanded; toggled by add clicks and cleared by
		 * hideEditEntrance.
		 */
		public boolean mIsAddExpand;

		public HomeIndicator(Context context) {
			this(context, null);
		}

		public HomeIndicator(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public HomeIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			initView();
		}

		private void initView() {
			// Inflated without a parent and then added as the only child of this FrameLayout.
			mContentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_indicator, null);
			if (mContentView != null) {
				mHomeBtn = mContentView.findViewById(R.id.iv_home);
				mCategoryBtn = mContentView.findViewById(R.id.iv_catogory);
				mEditEntranceMask = mContentView.findViewById(R.id.fl_edit_entrance_mask);
				mAddBtn = mContentView.findViewById(R.id.iv_add);
				mVipBtn = mContentView.findViewById(R.id.iv_vip);
				mMoreBtn = mContentView.findViewById(R.id.iv_more);
				mHomeBtn.setOnClickListener(this);
				mCategoryBtn.setOnClickListener(this);
				mEditEntranceMask.setOnClickListener(this);
				mAddBtn.setOnClickListener(this);
				mVipBtn.setOnClickListener(this);
				mMoreBtn.setOnClickListener(this);
				addView(mContentView);
				changeState(NONE, Rec);
			}
		}

		@SuppressWarnings("unused")
		private boolean onInitViewLongClick(View v) {
			DebugPanel.show(getContext());
			return true;
		}


		/**
		 * Switches the old tab icon back to its normal image and the new one to its light image;
		 * equal tabs change nothing, and a value outside 0 to 3 skips that half.
		 */
		private void changeState(int oldTab, int curTab) {
			if (oldTab == curTab) {
				return;
			}
			switch (oldTab) {
				case Rec:
					if (mHomeBtn != null) {
						mHomeBtn.setImageResource(R.mipmap.btn_icon_home);
					}
					break;
				case CATEGORY:
					if (mCategoryBtn != null) {
						mCategoryBtn.setImageResource(R.mipmap.btn_icon_categories);
					}
					break;
				case VIP:
					if (mVipBtn != null) {
						mVipBtn.setImageResource(R.mipmap.btn_icon_vip);
					}
					break;
				case MORE:
					if (mMoreBtn != null) {
						mMoreBtn.setImageResource(R.mipmap.btn_icon_more);
					}
					break;
			}

			switch (curTab) {
				case Rec:
					if (mHomeBtn != null) {
						mHomeBtn.setImageResource(R.mipmap.btn_icon_home_light);
					}
					break;
				case CATEGORY:
					if (mCategoryBtn != null) {
						mCategoryBtn.setImageResource(R.mipmap.btn_icon_categories_light);
					}
					break;
				case VIP:
					if (mVipBtn != null) {
						mVipBtn.setImageResource(R.mipmap.btn_icon_vip_light);
					}
					break;
				case MORE:
					if (mMoreBtn != null) {
						mMoreBtn.setImageResource(R.mipmap.btn_icon_more_light);
					}
					break;
			}
		}

		/**
		 * Updates the icons and the index without calling the listener, so callers such as
		 * handleIntent and onRestoreInstanceState must call switchFragment themselves.
		 */
		public void setCurTab(int curTab) {
			changeState(mCurTab, curTab);
			mCurTab = curTab;
		}

		public int getCurTab() {
			return mCurTab;
		}

		public void setListener(HomeIndicatorListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View v) {
			// Clicks on any button are ignored while the add animation is still playing, which
			// keeps the expand state and the animation direction in step.
			if (mAddBtn.isAnimating()) return;

			int curTab = Rec;
			String cloudMapId = "";
			if (v == mAddBtn) {
				// On API 21 and above the add button toggles the entrances by playing its Lottie
				// animation forward (speed 1) to expand or in reverse (speed -1) to collapse; the
				// module statistic is sent only when expanding.
				if (Build.VERSION.SDK_INT >= 21) {
					mAddBtn.clearAnimation();
					if (!mIsAddExpand) {
						// 展开编辑入口
						mAddBtn.setSpeed(1);
						StatisticsEvent event = new StatisticsEvent.Builder(getContext(), "module_c000")
								.setMapId("005")
								.build();
						StatisticsUpload1331.upload(event);
					} else {
						mAddBtn.setSpeed(-1);
					}
					mAddBtn.playAnimation();
					mIsAddExpand = !mIsAddExpand;
					if (mListener != null) {
						mListener.onAddExpandChanged(mIsAddExpand);
					}
				} else {
					StatisticsEvent event = new StatisticsEvent.Builder(getContext(), "module_c000")
							.setMapId("005")
							.build();
					StatisticsUpload1331.upload(event);
					if (mListener != null) {
						mListener.onAddClicked();
					}
				}
				// Add and mask clicks return here, so the tab statistic at the end is never sent
				// for them.
				return;
			} else if (v == mEditEntranceMask) {
				hideEditEntrance();
				return;
			} else if (v == mHomeBtn) {
				// Home
				cloudMapId = "" + ApiConfig.cloudIdFirst;
				curTab = Rec;
			} else if (v == mCategoryBtn) {
				// Category
				cloudMapId = "" + ApiConfig.cloudIdSecond;
				curTab = CATEGORY;
			} else if (v == mVipBtn) {
				// VIP
				cloudMapId = "" + ApiConfig.cloudIdThird;
				curTab = VIP;
			} else if (v == mMoreBtn) {
				// More
				cloudMapId = "004";
				curTab = MORE;
			}
			// A click on the current tab still uploads the statistic but neither changes icons nor
			// notifies the listener.
			changeState(mCurTab, curTab);
			if (mCurTab != curTab) {
				if (mListener != null) {
					mListener.onTabChanged(mCurTab, curTab);
				}
				mCurTab = curTab;
			}
			// The map id comes from ApiConfig for the first three tabs and is fixed at "004" for
			// the more tab.
			StatisticsEvent event = new StatisticsEvent.Builder(getContext(), "module_c000")
					.setMapId(cloudMapId)
					.build();
			StatisticsUpload1331.upload(event);
		}

		public interface HomeIndicatorListener {
			void onTabChanged(int oldTab, int curTab);

			void onAddExpandChanged(boolean expand);

			void onAddClicked();
		}

		/**
		 * Always plays the collapse direction and reports false, which makes the activity run
		 * animateEditEntrance(false).
		 */
		private void hideEditEntrance() {
			mAddBtn.clearAnimation();
			mAddBtn.setSpeed(-1);
			mAddBtn.playAnimation();
			mIsAddExpand = false;
			if (mListener != null) {
				mListener.onAddExpandChanged(mIsAddExpand);
			}
		}
	}

	@SuppressLint("CheckResult")
	public final void animateEditEntrance(boolean expand) {
		// Moves the photo and video entrance views along Bézier curves between the add button and
		// their fanned-out spots; collapsing uses the same points with start and end swapped.
		if (expand) {
			editEntranceContainer.setVisibility(View.VISIBLE);
			indicator.mEditEntranceMask.setVisibility(View.VISIBLE);
		}

		CurvePoints photoPoints = new CurvePoints();
		CurvePoints videoPoints = new CurvePoints();
		if (expand) {
			// The shared origin is the add container's right edge plus half the VIP icon width
			// (integer division: a width of 65 adds 32), lifted 16 dp above the add icon.
			float startX = findViewById(R.id.fl_add_container).getRight() + findViewById(R.id.iv_vip).getWidth() / 2;
			float startY = indicator.getTop() + findViewById(R.id.iv_add).getTop() - ScreenUtils.dpToPx(16);
			float photoEndX = findViewById(R.id.fl_add_container).getLeft() + findViewById(R.id.iv_add).getLeft() - ScreenUtils.dpToPx(52);
			float photoEndY = startY - ScreenUtils.dpToPx(68);
			// The control point's x is three fifths of the sum of start and end x; for start 600
			// and end 200 that is 800 / 5 * 3 = 480, and control y sits 100 dp above the start for
			// photo and 50 dp for video.
			float photoControlX = (startX + photoEndX) / 5 * 3;
			float photoControlY = startY - ScreenUtils.dpToPx(100);

			photoPoints.startX = startX;
			photoPoints.startY = startY;
			photoPoints.controlX = photoControlX;
			photoPoints.controlY = photoControlY;
			photoPoints.endX = photoEndX;
			photoPoints.endY = photoEndY;

			float videoEndX = findViewById(R.id.fl_add_container).getLeft() + findViewById(R.id.iv_add).getRight() - ScreenUtils.dpToPx(4);
			float videoEndY = startY - ScreenUtils.dpToPx(68);
			float videoControlX = (startX + videoEndX) / 5 * 3;
			float videoControlY = startY - ScreenUtils.dpToPx(50);

			videoPoints.startX = startX;
			videoPoints.startY = startY;
			videoPoints.controlX = videoControlX;
			videoPoints.controlY = videoControlY;
			videoPoints.endX = videoEndX;
			videoPoints.endY = videoEndY;
		} else {
			// Collapse reuses the expanded end positions as start points and the shared origin as
			// the end, so the icons travel back along the same curves.
			float endX = findViewById(R.id.fl_add_container).getRight() + findViewById(R.id.iv_vip).getWidth() / 2;
			float endY = indicator.getTop() + findViewById(R.id.iv_add).getTop() - ScreenUtils.dpToPx(16);
			float photoStartX = findViewById(R.id.fl_add_container).getLeft() + findViewById(R.id.iv_add).getLeft() - ScreenUtils.dpToPx(52);
			float photoStartY = endY - ScreenUtils.dpToPx(68);
			float photoControlX = (photoStartX + endX) / 5 * 3;
			float photoControlY = endY - ScreenUtils.dpToPx(100);

			photoPoints.startX = photoStartX;
			photoPoints.startY = photoStartY;
			photoPoints.controlX = photoControlX;
			photoPoints.controlY = photoControlY;
			photoPoints.endX = endX;
			photoPoints.endY = endY;

			float videoStartX = findViewById(R.id.fl_add_container).getLeft() + findViewById(R.id.iv_add).getRight() - ScreenUtils.dpToPx(4);
			float videoStartY = endY - ScreenUtils.dpToPx(68);
			float videoControlX = (videoStartX + endX) / 5 * 3;
			float videoControlY = endY - ScreenUtils.dpToPx(50);

			videoPoints.startX = videoStartX;
			videoPoints.startY = videoStartY;
			videoPoints.controlX = videoControlX;
			videoPoints.controlY = videoControlY;
			videoPoints.endX = endX;
			videoPoints.endY = endY;
		}

		// 二阶贝塞尔曲线插值
		ValueAnimator photoAnimator = ValueAnimator.ofObject((TypeEvaluator<CurvePoints>) (fraction, startValue, endValue) -> {
			// Quadratic Bézier B(t) = (1-t)²P0 + 2t(1-t)P1 + t²P2. With start (100, 500), control
			// (300, 300), end (500, 432) at t = 0.5: x = 25 + 150 + 125 = 300 and y = 125 + 150 +
			// 108 = 383. Start and end values are the same object, so every point comes from the
			// captured curve.
			float x = (1 - fraction) * (1 - fraction) * startValue.startX
					+ 2 * fraction * (1 - fraction) * startValue.controlX
					+ fraction * fraction * startValue.endX;
			float y = (1 - fraction) * (1 - fraction) * startValue.startY
					+ 2 * fraction * (1 - fraction) * startValue.controlY
					+ fraction * fraction * endValue.endY;
			CurvePoints curvePoints = new CurvePoints();
			// Positions are truncated to whole pixels before being used as translations.
			curvePoints.currentX = (int) x;
			curvePoints.currentY = (int) y;
			curvePoints.endX = startValue.endX;
			curvePoints.endY = startValue.endY;
			return curvePoints;
		}, photoPoints, photoPoints);
		photoAnimator.setDuration(600);
		if (expand) {
			photoAnimator.setInterpolator(new DecelerateInterpolator());
		} else {
			photoAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		}
		photoAnimator.addUpdateListener(animation -> {
			CurvePoints currentParams = (CurvePoints) animation.getAnimatedValue();
			if (currentParams != null) {
				if (photoEntranceView.getVisibility() == View.GONE) {
					photoEntranceView.setVisibility(View.VISIBLE);
				}
				photoEntranceView.setTranslationX(currentParams.currentX);
				photoEntranceView.setTranslationY(currentParams.currentY);
				// When collapsing, the photo view is hidden once its truncated x equals the end x.
				if (!expand && currentParams.endX == currentParams.currentX) {
					photoEntranceView.setVisibility(View.GONE);
				}
			}
		});

		// The video curve uses the same formula with its own points and a shorter duration of 400
		// ms.
		ValueAnimator videoAnimator = ValueAnimator.ofObject((TypeEvaluator<CurvePoints>) (fraction, startValue, endValue) -> {
			float x = (1 - fraction) * (1 - fraction) * startValue.startX
					+ 2 * fraction * (1 - fraction) * startValue.controlX
					+ fraction * fraction * startValue.endX;
			float y = (1 - fraction) * (1 - fraction) * startValue.startY
					+ 2 * fraction * (1 - fraction) * startValue.controlY
					+ fraction * fraction * endValue.endY;
			CurvePoints curvePoints = new CurvePoints();
			curvePoints.currentX = (int) x;
			curvePoints.currentY = (int) y;
			curvePoints.endX = startValue.endX;
			curvePoints.endY = startValue.endY;
			return curvePoints;
		}, videoPoints, videoPoints);
		videoAnimator.setDuration(400);
		if (expand) {
			videoAnimator.setInterpolator(new DecelerateInterpolator());
		} else {
			videoAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		}
		videoAnimator.addUpdateListener(animation -> {
			CurvePoints currentParams = (CurvePoints) animation.getAnimatedValue();
			if (currentParams != null) {
				if (videoEntranceView.getVisibility() == View.GONE) {
					videoEntranceView.setVisibility(View.VISIBLE);
				}
				videoEntranceView.setTranslationX(currentParams.currentX);
				videoEntranceView.setTranslationY(currentParams.currentY);
				// The video view's arrival also hides the entrance container and the mask, so on
				// collapse the video animator decides when the whole overlay disappears.
				if (!expand && currentParams.endX == currentParams.currentX) {
					videoEntranceView.setVisibility(View.GONE);
					editEntranceContainer.setVisibility(View.INVISIBLE);
					indicator.mEditEntranceMask.setVisibility(View.INVISIBLE);
				}
			}
		});

		photoAnimator.start();
		// When expanding, the video icon starts 200 ms after the photo icon, delivered back on the
		// main thread; when collapsing, both start at once, and the video icon arrives first
		// because of its shorter duration.
		if (expand) {
			Single.timer(200L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(__ -> {
						videoAnimator.start();
					});
		} else {
			videoAnimator.start();
		}
	}


	@Override
	public WallpaperAdContract getPresenter() {
		// A new presenter is created with this activity as its view each time this is called.
		return new WallpaperAdPresenter(this);
	}

	@Override
	public void onBackPressed() {
		// A null result means no exit reward dialog was shown, so the back press goes ahead and
		// the exit statistic is sent; otherwise the dialog takes the press.
		if (RewardDialog.newInstanceForType(this, "RATE REWARD", RewardModelType.FIRST_EXIT) == null) {
			super.onBackPressed();
			StatisticsEvent event = new StatisticsEvent.Builder(this, "exit_a000")
					.build();
			StatisticsUpload1560.upload(event);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the registration in onCreate.
		if (rateDialogReceiver != null) {
			unregisterReceiver(rateDialogReceiver);
		}
		EventManager.getInstance().unregister(this);
		// 移除底部广告视图
		if (null != bottomAdContainer) {
			// Detaching the ad views from the slot when the activity is destroyed.
			ViewGroup parent = bottomAdContainer.findViewById(R.id.home_bottom_ad_container);
			parent.removeAllViews();
		}
	}

	/**
	 * Handles three mutually exclusive extras in priority order: "Vip" opens the purchase flow, a
	 * non-zero "mapId" opens the wallpaper detail, and "data" switches to the recommend tab and
	 * posts its size.
	 */
	public final void handleIntent(Intent intent) {
		if (intent != null) {
			String vip = intent.getStringExtra("Vip");
			if (!TextUtils.isEmpty(vip)) {
				int scene = 15;
				String data = intent.getStringExtra("Vip");
				if (!TextUtils.isEmpty(data) && data.contains("-")) {
					// The scene is the text after the first '-', so "x-7" gives scene 7, and with
					// no '-' the scene stays 15; non-numeric text after '-' makes Integer.valueOf
					// throw NumberFormatException.
					scene = Integer.valueOf(data.substring(data.indexOf("-") + 1));
				}
				ISubsService service = RouterHelper.getService(ISubsService.class);
				service.launchSubsPurchase(this, scene);
			} else {
				int mapId = intent.getIntExtra("mapId", 0);
				if (mapId != 0) {
					WallPaperDetialActivity.startWithMapId(this, mapId);
				} else {
					String data = intent.getStringExtra("data");
					if (!TextUtils.isEmpty(data)) {
						// "1080-1920" gives width 1080 and height 1920; a missing part stays 0,
						// and a non-numeric part throws NumberFormatException.
						String[] arrays = data.split("-");
						int width = 0;
						int height = 0;
						if (arrays.length > 0) {
							width = Integer.valueOf(arrays[0]);
						}
						if (arrays.length > 1) {
							height = Integer.valueOf(arrays[1]);
						}
						// The fragment and the indicator are both set to tab 0, since setCurTab
						// does not switch fragments by itself.
						switchFragment(0);
						indicator.setCurTab(0);
						EventManager.getInstance().post(new Dimension(width, height));
					}
				}
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the highlighted tab index so the same tab can be restored after recreation.
		outState.putInt("restore_fragment_post", indicator.getCurTab());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Defaulting to the current tab means a missing key causes no switch.
		int pos = savedInstanceState.getInt("restore_fragment_post", indicator.getCurTab());
		if (pos != indicator.getCurTab()) {
			indicator.setCurTab(pos);
			switchFragment(indicator.getCurTab());
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * @param flag VIP状态变化事件，开通后隐藏订阅浮动入口和底部广告
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVipChanged(Flag flag) {
		// Only an enabled flag hides the float entry and the bottom ad; a disabled flag leaves
		// both as they are.
		if (flag.getEnabled()) {
			if (subsVipFloatView != null && subsVipFloatView.getVisibility() == View.VISIBLE) {
				subsVipFloatView.setVisibility(View.GONE);
			}
			if (bottomAdContainer != null && bottomAdContainer.getVisibility() == View.VISIBLE) {
				bottomAdContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Wraps the fixed fragment list; switchFragment uses only getItem, which returns the same
	 * instance each time.
	 */
	public static class HomePagerAdpter extends FragmentPagerAdapter {
		public List<Fragment> fragments;

		public HomePagerAdpter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int i) {
			return fragments.get(i);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing the flag on stop makes it describe only the launch that just happened.
		enteredFromSubsPage = false;
	}

	@Override
	public void onReady() {
		// Tab changes from the indicator go to switchFragment, and add expand changes go to
		// animateEditEntrance.
		indicator.setListener(new HomeIndicator.HomeIndicatorListener() {
			@Override
			public void onTabChanged(int oldTab, int curTab) {
				switchFragment(curTab);
			}

			@Override
			public void onAddExpandChanged(boolean expand) {
				animateEditEntrance(expand);
			}

			@Override
			public void onAddClicked() {
				// click - entrance 1
				StatisticsEvent event = new StatisticsEvent.Builder(context, "ed_f000")
						.setEntrance("1")
						.build();
				StatisticsUpload1331.upload(event);
				StatisticsEvent event1560 = new StatisticsEvent.Builder(context, "ed_f000")
						.setEntrance("1")
						.build();
				StatisticsUpload1560.upload(event1560);
				// Reuses the photo entrance click handler, so the image picker opens and the
				// "ed_f000" statistics are also sent from there.
				photoEntranceView.performClick();
			}
		});
		if (subsVipFloatView != null) {
			// The float entry opens the purchase flow with scene 13, the same scene used for the
			// feature check in release; without the subscription service, the click does nothing.
			subsVipFloatView.setOnClickListener(view -> {
				ISubsService service = RouterHelper.getService(ISubsService.class);
				if (service == null) {
					return;
				}
				service.launchSubsPurchase(context, 13);
				StatisticsEvent event = new StatisticsEvent.Builder(context, "float_c000")
						.setTabCategory("1").build();
				StatisticsUpload1560.upload(event);
			});
		}
		// All three views share this activity's onClick, which tells them apart by view id.
		editEntranceContainer.setOnClickListener(this);
		photoEntranceView.setOnClickListener(this);
		videoEntranceView.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on resume lets the visible tab update after returning from another screen.
		refreshCurrentFragment();
	}

	public final void openImagePicker() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 3445);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_activity_container_edit_entrance:
				// Tapping the entrance container or either entrance collapses the entrances first
				// if they are expanded, before any navigation.
				if (indicator.mIsAddExpand) {
					indicator.hideEditEntrance();
				}
				break;

			case R.id.iv_photo_entrance:
				if (indicator.mIsAddExpand) {
					indicator.hideEditEntrance();
				}

				// click 1 - 相册
				openImagePicker();
				StatisticsEvent event = new StatisticsEvent.Builder(context, "ed_f000")
						.setEntrance("1")
						.build();
				StatisticsUpload1331.upload(event);
				StatisticsEvent event1560 = new StatisticsEvent.Builder(context, "ed_f000")
						.setEntrance("1")
						.build();
				StatisticsUpload1560.upload(event1560);
				break;

			case R.id.iv_video_entrance:
				if (indicator.mIsAddExpand) {
					indicator.hideEditEntrance();
				}

				// click 2 - video
				RouterHelper.navigate("/story", "/selectTemplateActivity");
				StatisticsEvent event2 = new StatisticsEvent.Builder(context, "ed_story_f000")
						.setEntrance("1")
						.build();
				StatisticsUpload1560.upload(event2);
				break;
			case R.id.home_bottom_ad_layout_iv_close_btn:
				// 关闭底部广告
				bottomAdContainer.setVisibility(View.GONE);
				presenter.pauseAd();
				break;
		}
	}

	/**
	 * Each known tab type is refreshed by its own method; a MoreFragment or a null current
	 * fragment gets no call.
	 */
	public final void refreshCurrentFragment() {
		if (currentFragment != null) {
			if (currentFragment instanceof RecommendFragment) {
				((RecommendFragment) currentFragment).reloadCurrentPage();
			} else if (currentFragment instanceof CategoryFragment) {
				((CategoryFragment) currentFragment).scheduleUpload();
			} else if (currentFragment instanceof VipFragment) {
				((VipFragment) currentFragment).refreshStreamPage();
			}
		}
	}
}
