/*
 * An Android screen that previews a photo under one selectable filter at a time, then saves,
 * shares or sets the result as a wallpaper. Catalogs arrive from FilterPresenter through
 * onCatalogsLoaded, and each group's items through onFilterUpdated. A horizontal catalog bar and a
 * filter bar, kept in two MultiStateLayouts, read the shared fields catalogs, catalogIndex and
 * filterIndex. Choosing a filter records appliedCatalog/appliedFilter and reloads the preview
 * through loadPreview, which runs the filter as an image transform. The OK button saves the
 * preview bitmap, sets the activity result and finishes. Banner ads are added to and cleared from
 * bannerContainer through the AdListener callbacks.
 */
package com.torvetec.module.photoedit.filter;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.calnenor.ad.bean.BaseAdBean;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.cs.bd.commerce.util.NetUtil;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.dialog.CommonAlertDialog;
import com.torvetec.module.common.dialog.CommonDialog;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.common.dialog.reward.RewardModelType;
import com.torvetec.module.common.router.crashlog.ICrashLogReport;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.framework.base.BaseApplication;
import com.torvetec.module.framework.base.view.widget.multistate.MultiStateLayout;

import app.ad.presenter2.AdListener;
import app.unlock.ad.WallpaperUnlockAd;
import app.net.request.ApiConfig;
import app.ui.navbar.NavigationBarHelper;
import app.ui.dialog.OnDialogItemClickListener;
import app.download.DownloadTaskHolder;
import app.router.RouterHelper;
import com.app.module.common.util.ImageSaver;
import app.wallpaper.ShareUtil;
import app.wallpaper.WallpaperSetter;
import app.toast.ToastUtil;
import app.image.ImageLoader;
import app.image.request.RequestBuilder;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import app.statistics.StatisticsUpload1560;
import app.util2.ScreenUtils;
import app.config2.DrawableIds;
import app.config2.LayoutIds;
import com.app.module.photoedit.ResourceIds;
import app.config2.StringRes;
import app.config2.ViewIds;
import app.feature.ad.BannerAdController;
import app.feature.ad.InterstitialAdManager;
import app.cache.util.FileCacheCleaner;
import app.filter.age.FilterPresenter;
import app.filter.item.AgeDownloader;
import app.filter.item.DefaultFilterItem;
import app.filter.item.FilterGroup;
import app.filter.item.FilterItem;
import app.filter.item.FilterItemTransform;
import app.filter.item.GpuImageFilterItem;
import app.filter.item.ResourceFilterItem;
import app.filter.age2.AgeFilterItem;

import ad.source.adapter.AppLovinBannerHolder;
import ad.model.network.FacebookBannerAd;

import com.sdk.SdkManager;
import com.sdk.callback.init.InitCallback;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The same instance is the click handler for both dialogs it opens, told apart by dialog tag, and
 * the listener for banner ad events.
 */
public class FilterActivity extends CommonActivity<FilterPresenter> implements OnDialogItemClickListener,
    AdListener {
  public ImageView imageView;
  public RecyclerView filterSelectorView;
  public FilterAdapter filterAdapter;
  public RecyclerView catalogueView;
  public CatalogAdapter catalogueAdapter;
  public FrameLayout loadingLayout;
  /**
   * Filled only by onCatalogsLoaded; restoreState creates it empty so the adapters report zero
   * items until then.
   */
  public List<FilterGroup> catalogs;
  /**
   * Index of the catalog whose filters the filter bar shows; both adapters read it when binding.
   */
  public int catalogIndex;
  /**
   * Position highlighted in the shown catalog, or -1 when the applied filter belongs to another
   * catalog and nothing there should look selected.
   */
  public int filterIndex;

  /**
   * The catalog and filter actually on the preview; they stay fixed while the user browses other
   * catalogs, and they decide the reported id and the is_use_vip result.
   */
  public int appliedCatalog;
  public int appliedFilter;
  public Uri imageUri;
  public FrameLayout bannerContainer;
  /**
   * True only when opened through start(); it adds an entry event and a toast when the user leaves
   * through the exit dialog.
   */
  public boolean autoEnter = false;

  /**
   * Differs from startForResult by fixing the module to ApiConfig.cloudIdFifth and setting the
   * auto-enter flag read in restoreState.
   */
  public static void start(Activity activity, Uri imageUri, int requestCode) {
    Intent intent = createIntent(activity, imageUri, ApiConfig.cloudIdFifth);
    intent.putExtra("filterActivity_key_auto_enter", true);
    activity.startActivityForResult(intent, requestCode);
    startTransferService(activity);
  }

  /**
   * The module extra later picks which statistics event names reportFilterUsage and
   * reportFilterApply use.
   */
  public static Intent createIntent(Activity activity, Uri imageUri, int filterActivityModule) {
    Intent intent = new Intent(activity, FilterActivity.class);
    intent.putExtra("filterActivity_key_uri", imageUri);
    intent.putExtra("filterActivity_key_module", filterActivityModule);
    return intent;
  }

  /**
   * EasyPermissions calls this method again, through the annotation, once the permission for
   * request code 15335 is granted, so the save continues after the system prompt.
   */
  @AfterPermissionGranted(15335)
  private void storagePhotoWithRequestPermission() {
    String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    if (EasyPermissions.hasPermissions(this, perms[0])) {
      saveImageToGallery();
    } else {
      EasyPermissions.requestPermissions(
          this, getString(StringRes.request_storage_permission_for_download),
          15335, perms[0]);
    }
  }
	
  /**
   * Unlike start(), it leaves the auto-enter extra unset, so autoEnter stays false.
   */
  public static void startForResult(Activity activity, Uri imageUri, int requestCode, int module) {
    activity.startActivityForResult(createIntent(activity, imageUri, module), requestCode);
    startTransferService(activity);
  }
  
  /**
   * Started next to every launch so the transfer service is already running when the screen needs
   * it.
   */
  public static void startTransferService(Activity context) {
    Intent intent = new Intent(context, TransferService.class);
    context.startService(intent);
  }
	
  @Override public int getLayoutId() {
    return LayoutIds.activity_filter;
  }

  /**
   * Runs before the views are built; it must set imageUri, because getPresenter and loadPreview
   * both read it.
   */
  @Override public void restoreState(Bundle savedInstanceState) {
    catalogs = new ArrayList<>();
    // Both callbacks are empty, so the screen goes on whether or not the SDK init succeeds.
    SdkManager.init(BaseApplication.getApplication(), new InitCallback() {
      @Override public void onSuccess(int code) {

      }

      @Override public void onFailure(int code) {

      }
    });
    SdkManager.setType(202);
    // If the extra is absent, imageUri stays null and getPresenter's imageUri.getPath() would
    // fail.
    if (getIntent().getParcelableExtra("filterActivity_key_uri") != null) {
      imageUri = getIntent().getParcelableExtra("filterActivity_key_uri");
    }
    autoEnter = getIntent().getBooleanExtra("filterActivity_key_auto_enter", false);
    if (autoEnter) {
      StatisticsUpload1560.upload(new StatisticsEvent.Builder(this, "ed_et_fl_f000").build());
    }
  }

  /**
   * Despite its name this method sets up the views: both RecyclerViews, the loading overlay, the
   * two state layouts and the banner container.
   */
  @Override public void release() {
    imageView = findViewById(ViewIds.filter_gpu_image);
    catalogueView = findViewById(ViewIds.filer_catalogue);
    catalogueView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    catalogueAdapter = new CatalogAdapter();
    catalogueView.setAdapter(catalogueAdapter);

    filterSelectorView = findViewById(ViewIds.filter_selector);
    filterSelectorView.setLayoutManager(
        new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    // Change animations are turned off on the next line so the notifyItemChanged calls in
    // selectFilter redraw the old and new highlight without a cross-fade.
    filterAdapter = new FilterAdapter();
    filterSelectorView.setAdapter(filterAdapter);
    ((SimpleItemAnimator) filterSelectorView.getItemAnimator()).setSupportsChangeAnimations(false);

    loadingLayout = findViewById(ViewIds.filter_loading);
    // The empty listener takes taps while the overlay is visible so the views beneath it get none.
    loadingLayout.setOnClickListener(v -> {
    });

    // One 22dp pixel size is used for the refresh and loading icons of both state layouts; their
    // tip texts and error backgrounds are dropped to fit the thin bars.
    int errorAndLoadingSize = ScreenUtils.dpToPx(22.0F);

    bottomContainer = findViewById(ViewIds.cl_bottom_container);
    bottomContainer.findViewById(ViewIds.emoji_error_layout_tv_tips).setVisibility(View.GONE);
    View errorIvRefresh = bottomContainer.findViewById(ViewIds.emoji_error_layout_iv_refresh);
    ViewGroup.LayoutParams errorIvRefreshLp = errorIvRefresh.getLayoutParams();
    errorIvRefreshLp.height = errorAndLoadingSize;
    errorIvRefreshLp.width = errorAndLoadingSize;
    errorIvRefresh.setLayoutParams(errorIvRefreshLp);
    bottomContainer.findViewById(ViewIds.emoji_error_layout).setBackground(null);
    bottomContainer.findViewById(ViewIds.common_loading_layout_tv_tips).setVisibility(View.GONE);
    View loadingIvRefresh =
        bottomContainer.findViewById(ViewIds.common_loading_layout_rv_loading);
    ViewGroup.LayoutParams loadingIvRefreshLp = loadingIvRefresh.getLayoutParams();
    loadingIvRefreshLp.height = errorAndLoadingSize;
    loadingIvRefreshLp.width = errorAndLoadingSize;
    loadingIvRefresh.setLayoutParams(loadingIvRefreshLp);

    selectorContainer = findViewById(ViewIds.filter_activity_msl_filter_selector);
    selectorContainer.findViewById(ViewIds.emoji_error_layout_tv_tips).setVisibility(View.GONE);
    View errorSelectorIvRefresh =
        selectorContainer.findViewById(ViewIds.emoji_error_layout_iv_refresh);
    ViewGroup.LayoutParams errorSelectorIvRefreshLp = errorSelectorIvRefresh.getLayoutParams();
    errorSelectorIvRefreshLp.height = errorAndLoadingSize;
    errorSelectorIvRefreshLp.width = errorAndLoadingSize;
    errorSelectorIvRefresh.setLayoutParams(errorSelectorIvRefreshLp);
    selectorContainer.findViewById(ViewIds.emoji_error_layout).setBackground(null);
    selectorContainer.findViewById(ViewIds.common_loading_layout_tv_tips).setVisibility(View.GONE);
    View loadingSelectorIvRefresh =
            selectorContainer.findViewById(ViewIds.common_loading_layout_rv_loading);
    ViewGroup.LayoutParams loadingSelectorIvRefreshLp = loadingSelectorIvRefresh.getLayoutParams();
    loadingSelectorIvRefreshLp.height = errorAndLoadingSize;
    loadingSelectorIvRefreshLp.width = errorAndLoadingSize;
    loadingSelectorIvRefresh.setLayoutParams(loadingSelectorIvRefreshLp);

    // Shows the untouched photo through the default filter before any catalog has loaded.
    loadPreview(new DefaultFilterItem(this), null);

    // 初始化广告控制
    bannerContainer = findViewById(ViewIds.filter_banner_ad);
    // The banner is hidden here; onAdLoaded calls show() once an ad view has been added.
    BannerAdController bannerAdController = BannerAdController.getInstance(this);
    bannerAdController.setVisible(false);
  }

  @Override public void setNavigationBar(NavigationBarHelper helper) {
    helper.setRightTitle(getString(android.R.string.ok));
    helper.getRightTitle().setOnClickListener(v -> {
      // A visible overlay means a preview load is running, so the bitmap is not final yet and the
      // tap is ignored.
      if (loadingLayout.getVisibility() == View.VISIBLE) {
        return;
      }
      saveFilteredImage();
      // Reports the applied filter's id, or -1 when there are no catalogs or the applied group is
      // empty, so getItem is not called on an empty group.
      reportFilterApply(
          catalogs != null && catalogs.size() > 0 && catalogs.get(appliedCatalog).getItemCount() > 0
              ? catalogs.get(appliedCatalog).getItem(appliedFilter).getId() : -1);
      //加载解锁广告
      if (RewardModelType.UNLOCK_PAY.getModel().checkReward()) {
        // Preloaded here so the ads are ready for the screen opened after saving.
        WallpaperUnlockAd.getInstance(context, 4).loadAd();
      }
      //加载插屏广告
      InterstitialAdManager.getInstance(context).loadAd();
    });
    // The left button and the back key both lead to the same confirmation dialog.
    helper.getLeftButton().setOnClickListener(v -> showExitDialog());
  }

  @Override public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
    return INavigationBar.NavigationBarStyle.NORMAL;
  }


  /**
   * Needs imageUri from restoreState; the module extra defaults to cloudIdFifth when absent,
   * matching start().
   */
  @Override public FilterPresenter getPresenter() {
    int filterActivityModule = getIntent().getIntExtra("filterActivity_key_module", ApiConfig.cloudIdFifth);
    return new FilterPresenter(this, imageUri.getPath(), filterActivityModule);
  }

  /**
   * Error-layout taps retry: the catalog bar refetches modules and switches to state 4, and the
   * filter bar repeats updateFilterListState.
   */
  @Override public void onReady() {
    bottomContainer.findViewById(ViewIds.emoji_error_layout).setOnClickListener(v -> {
      presenter.fetchModules();
      bottomContainer.switchState(4);
    });
    selectorContainer.findViewById(ViewIds.emoji_error_layout).setOnClickListener(v -> updateFilterListState());
  }

  @Override public void onItemClick(CommonDialog dialog, View v, int position) {
    int viewId = v.getId();
    // The tag is the one given in showExitDialog; "wallpaperSetting" belongs to a dialog this
    // class only handles, and it chooses the action by item position.
    if ("return dialog".equals(dialog.getTag())) {
      if (viewId == ViewIds.dialog_positive) {
        dialog.cancel();
        finish();
        if (autoEnter) showToast(getString(StringRes.edit_guild_filter_return_edit_main_toast));
      } else if (viewId == ViewIds.dialog_negative) {
        dialog.cancel();
      }
    } else if ("wallpaperSetting".equals(dialog.getTag())) {
      // Position 29 shares and 23 saves to the gallery; 25, 27 and 26 set home, lock and both,
      // logged as statistics positions 1, 3 and 2.
      if (position == 29) {
        shareImage();
        dialog.cancel();
      } else if (position == 23) {
        storagePhotoWithRequestPermission();
        dialog.cancel();
      } else if (position == 25) {
        // The loading dialog is cancelled in doFinally, so it closes on success and on failure
        // alike.
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.showInOrder(FilterActivity.this);

        BitmapDrawable bd = ((BitmapDrawable) imageView.getDrawable());
        Bitmap bitmap = bd.getBitmap();

        // Casting to BitmapDrawable assumes the preview holds a bitmap drawable, which is what
        // loadPreview's target sets on success.
        WallpaperSetter.setHome(dialog.getContext(), bitmap)
            .doFinally(loadingDialog::cancel)
            .subscribe(((aBoolean, throwable) -> {
                  // A null flag counts as failure, as when an error arrives with no value.
                  if (aBoolean != null && aBoolean) {
                    //跳转半屏广告页
                    FilterSavedAdActivity.start(FilterActivity.this, 2);
                    finish();
                  } else {
                    Toast.makeText(v.getContext(), getString(StringRes.set_failed), Toast.LENGTH_SHORT)
                        .show();
                  }
                }));
        // The same event goes to both statistics uploaders, with the position string telling the
        // three wallpaper targets apart.
        StatisticsEvent.Builder builder1331 = new StatisticsEvent.Builder(v.getContext(), "save_set_a000");
        builder1331.setPosition("1");
        StatisticsUpload1331.upload(builder1331.build());
        StatisticsEvent.Builder builder1560 = new StatisticsEvent.Builder(v.getContext(), "save_set_a000");
        builder1560.setPosition("1");
        StatisticsUpload1560.upload(builder1560.build());
        dialog.cancel();
      } else if (position == 27) {
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.showInOrder(FilterActivity.this);

        BitmapDrawable bd = ((BitmapDrawable) imageView.getDrawable());
        Bitmap bitmap = bd.getBitmap();
        WallpaperSetter.setLock(dialog.getContext(), bitmap)
            .doFinally(loadingDialog::cancel)
            .subscribe(((aBoolean, throwable) -> {
              if (aBoolean != null && aBoolean) {
                //跳转半屏广告页
                FilterSavedAdActivity.start(FilterActivity.this, 2);
                finish();
              } else {
                Toast.makeText(v.getContext(), getString(StringRes.set_failed), Toast.LENGTH_SHORT).show();
              }
            }));
        StatisticsEvent.Builder builder1331 = new StatisticsEvent.Builder(v.getContext(), "save_set_a000");
        builder1331.setPosition("3");
        StatisticsUpload1331.upload(builder1331.build());
        StatisticsEvent.Builder builder1560 = new StatisticsEvent.Builder(v.getContext(), "save_set_a000");
        builder1560.setPosition("3");
        StatisticsUpload1560.upload(builder1560.build());
        dialog.cancel();

      } else if (position == 26) {
        // Same flow as the home and lock branches above, but through setBoth, logged as position
        // 2.
        BitmapDrawable bd = ((BitmapDrawable) imageView.getDrawable());
        Bitmap bitmap = bd.getBitmap();
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.showInOrder(FilterActivity.this);
        WallpaperSetter.setBoth(dialog.getContext(), bitmap)
            .doFinally(loadingDialog::cancel)
            .subscribe(((aBoolean, throwable) -> {
              if (aBoolean != null && aBoolean) {
                //跳转半屏广告页
                FilterSavedAdActivity.start(FilterActivity.this, 2);
                finish();
              } else {
                Toast.makeText(v.getContext(), getString(StringRes.set_failed), Toast.LENGTH_SHORT).show();
              }
            }));

        StatisticsEvent.Builder builder1331 = new StatisticsEvent.Builder(v.getContext(), "save_set_a000");
        builder1331.setPosition("2");
        StatisticsUpload1331.upload(builder1331.build());
        StatisticsEvent.Builder builder1560 = new StatisticsEvent.Builder(v.getContext(), "save_set_a000");
        builder1560.setPosition("2");
        StatisticsUpload1560.upload(builder1560.build());
        dialog.cancel();
      }
    }
  }
  
  /**
   * Ignores updates for a group that is not on screen; that group is redrawn through
   * updateFilterListState when its catalog is selected.
   */
  public void onFilterUpdated(FilterGroup filterGroup) {
    if (isFinishing()) return;
    // indexOf is -1 for a group no longer in the list, which never equals a valid catalogIndex.
    if (catalogIndex != catalogs.indexOf(filterGroup)) return;
    filterAdapter.notifyDataSetChanged();
    selectorContainer.switchState(1);
  }

  /**
   * Replaces the list in place so both adapters keep their reference to the same catalogs object.
   */
  public void onCatalogsLoaded(List<FilterGroup> list) {
    if (isFinishing()) return;
    catalogs.clear();
    catalogs.addAll(list);
    catalogueAdapter.notifyDataSetChanged();
    filterAdapter.notifyDataSetChanged();
    // filterIndex is reset to -1 so selectFilter(0) is not dropped by its index == filterIndex
    // guard; the list and its first group must not be empty, or selectFilter and
    // updateFilterListState fail.
    catalogIndex = 0;
    filterIndex = -1;
    selectFilter(0);
    updateFilterListState();
    bottomContainer.switchState(1);
  }

  /**
   * Always decodes from imageUri, never from the shown bitmap, so filters do not stack on each
   * other.
   */
  public final void loadPreview(@NonNull FilterItem item,
      @Nullable android.graphics.drawable.Drawable placeholder) {
    // Both sizes are Integer.MIN_VALUE, the value Glide uses as Target.SIZE_ORIGINAL; the filter
    // itself runs inside FilterItemTransform during the load.
    ImageLoader.withActivity(this)
        .load(imageUri)
        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
        .skipCache()
        .placeholder(placeholder)
        .transform(new FilterItemTransform(item))
        .into(new CustomViewTarget<ImageView, Drawable>(imageView) {
          // Hiding the overlay here matters: a visible overlay blocks both selectFilter and the OK
          // button.
          @Override public void onLoadFailed(@Nullable Drawable errorDrawable) {
            imageView.setImageDrawable(errorDrawable);
            loadingLayout.setVisibility(View.INVISIBLE);
            showToast(getString(StringRes.something_is_error));
          }

          @Override public void onResourceCleared(@Nullable Drawable placeholder) {
            imageView.setImageDrawable(placeholder);
          }

          // Shows the overlay for the length of the load; onResourceReady or onLoadFailed hides it
          // again.
          @Override public void onResourceLoading(@Nullable Drawable errorDrawable) {
            super.onResourceLoading(errorDrawable);
            ICrashLogReport report =
                (ICrashLogReport) ARouter.getInstance().build("/crash/FirebaseHelper").navigation();
            if (report != null) {
              report.reportCrash("FilterActivity.refreshPhoto.onResourceReady");
            }
            loadingLayout.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(errorDrawable);
          }

          // Replaces the downscaled placeholder with the full filtered image.
          @Override
          public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            imageView.setImageDrawable(resource);
            loadingLayout.setVisibility(View.INVISIBLE);
          }
        });
  }

  /**
   * Throws for an out-of-range index; the view holder filters out negative adapter positions
   * before calling it.
   */
  public void selectCatalog(int index) {
    if (index < 0 || index >= catalogs.size())
      throw new IllegalArgumentException("catalog position invalidate!!");
    // Notifying both the old and the new index moves the color highlight in the catalog bar.
    int changeIndex = catalogIndex;
    catalogIndex = index;
    catalogueAdapter.notifyItemChanged(changeIndex);
    catalogueAdapter.notifyItemChanged(catalogIndex);
    // The highlight is kept when returning to the applied catalog, or when the applied item is the
    // default filter.
    if (catalogIndex == appliedCatalog || catalogs.get(appliedCatalog).getItem(appliedFilter)
        instanceof DefaultFilterItem) {
      filterIndex = appliedFilter;
    } else {
      filterIndex = -1;
    }

    // The filter bar shows one catalog at a time, so switching catalogs changes its count.
    // Example: from 8 items to 5, positions 5–7 are removed and then 0–4 rebound; from 5 to 8,
    // three items are inserted at 5.
    int oldItemCount = catalogs.get(changeIndex).getItemCount();
    int newItemCount = catalogs.get(catalogIndex).getItemCount();
    if (newItemCount < oldItemCount) {
      filterAdapter.notifyItemRangeRemoved(newItemCount, oldItemCount - newItemCount);
    } else {
      filterAdapter.notifyItemRangeInserted(oldItemCount, newItemCount - oldItemCount);
    }
    filterAdapter.notifyItemRangeChanged(0, newItemCount);
    filterSelectorView.smoothScrollToPosition(0);
    //更新当前分类的滤镜列表状态
    updateFilterListState();
  }

  /**
   * The full flow: guard against a running load, validate, skip repeats, gate premium items, move
   * the highlight, record the applied pair, then reload the preview.
   */
  public void selectFilter(int index) {
    // Only one preview load runs at a time; taps during a load just show a toast.
    if (loadingLayout.getVisibility() == View.VISIBLE) {
      Toast.makeText(this, getString(StringRes.loading), Toast.LENGTH_SHORT).show();
      return;
    }
    if (index < 0 || index >= catalogs.get(catalogIndex).getItemCount())
      throw new IllegalArgumentException("filter position invalidate!!");
    // Prevents reloading the filter that is already highlighted; onCatalogsLoaded sets -1 so the
    // first select passes.
    if (index == filterIndex) return;

    FilterItem filterItem = catalogs.get(catalogIndex).getItem(index);
    // Items of this type are never applied here; the user only gets a toast.
    if (filterItem instanceof ResourceFilterItem) {
      showToast(getString(StringRes.unsupport_filter));
      return;
    }

    // 尝试进行购买
    if (filterItem.getIndex() == 0) {
      // An index of 0 needs a subscription: when the service exists and reports no subscription,
      // the purchase flow opens with request code 16 and nothing is applied. Without the service,
      // the filter is applied.
      ISubsService subService = RouterHelper.getService(ISubsService.class);
      if (catalogs.get(catalogIndex).getItem(index).getIndex() != -1
          && subService != null && !subService.isSubscribed()) {
        subService.launchSubsPurchase(this, 16);
        return;
      }
    }
    // Both the old and the new positions are rebound so the selection masks swap; an old index of
    // -1 notifies a position outside the list.
    int oldIndex = filterIndex;
    filterIndex = index;
    filterAdapter.notifyItemChanged(oldIndex);
    filterAdapter.notifyItemChanged(filterIndex);
    appliedCatalog = catalogIndex;
    appliedFilter = filterIndex;

    FilterItem applyItem = catalogs.get(appliedCatalog).getItem(appliedFilter);

    // The placeholder is the current preview at a third of its size, e.g. 1200×900 becomes
    // 400×300, so the old image stays visible while the new filter renders.
    Drawable placeholder = null;
    BitmapDrawable source = (BitmapDrawable) imageView.getDrawable();
    if (source != null) {
      Bitmap oldBm = source.getBitmap();
      if (oldBm != null && !oldBm.isRecycled()) {
        // Integer division gives 0 for a side under 3px, and createScaledBitmap needs positive
        // sizes, hence the check below.
        int scaleWith = oldBm.getWidth() / 3;
        int scaleHeight = oldBm.getHeight() / 3;
        if (scaleWith > 0 && scaleHeight > 0) {
          Bitmap newBm = Bitmap.createScaledBitmap(oldBm, scaleWith, scaleHeight, true);
          placeholder = new BitmapDrawable(getResources(), newBm);
        }
      }
    }

    loadPreview(applyItem, placeholder);
  }

  /**
   * Called on every filter tap, before download or purchase checks, so taps on filters that are
   * then not applied are counted too.
   */
  public final void reportFilterUsage(FilterItem item) {
    int filterActivityModule = getIntent().getIntExtra("filterActivity_key_module", ApiConfig.cloudIdFifth);
    if (ApiConfig.cloudIdSixth == filterActivityModule) {
      StatisticsEvent.Builder builder =
          new StatisticsEvent.Builder(context, "ed_ef_c000");
      builder.setMapId("" + item.getId());
      StatisticsUpload1331.upload(builder.build());
    } else {
      StatisticsEvent.Builder builder =
          new StatisticsEvent.Builder(context, "ed_fl_c000");
      builder.setMapId("" + item.getId());
      StatisticsUpload1331.upload(builder.build());
    }
  }

  /**
   * The event name depends only on whether the module extra equals cloudIdSixth; every other
   * module, including the default, uses the filter event.
   */
  public final void reportFilterApply(int id) {
    int filterActivityModule = getIntent().getIntExtra("filterActivity_key_module", ApiConfig.cloudIdFifth);
    if (ApiConfig.cloudIdSixth == filterActivityModule) {
      StatisticsEvent.Builder builder2 =
          new StatisticsEvent.Builder(this, "ed_ef_a000");
      builder2.setMapId("" + id);
      StatisticsUpload1331.upload(builder2.build());
    } else {
      StatisticsEvent.Builder builder2 =
          new StatisticsEvent.Builder(this, "ed_fl_a000");
      builder2.setMapId("" + id);
      StatisticsUpload1331.upload(builder2.build());
    }
  }

  /**
   * The activity always finishes in doFinally; the result is set first in onSuccess or onError,
   * because doFinally runs after the observer.
   */
  public final void saveFilteredImage() {
    LoadingDialog loadingDialog = new LoadingDialog();
    loadingDialog.showInOrder(this);

    BitmapDrawable bd = ((BitmapDrawable) imageView.getDrawable());
    Bitmap bitmap = bd.getBitmap();
    // Same directory that saveImageToGallery later clears of files older than a day.
    String filterBasePath = getFilesDir() + "/filterlalalala";
    // The timestamp name keeps each save separate from earlier ones in the same folder.
    ImageSaver.save(this, filterBasePath, "FilterImg_" + System.currentTimeMillis(), bitmap)
        .doFinally(() -> {
          if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
          }
          finish();
        }).subscribe(new SingleObserver<Uri>() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      // A null uri counts as failure and returns RESULT_CANCELED instead of an Intent without
      // data.
      @Override
      public void onSuccess(Uri uri) {
        if (uri == null) {
          ToastUtil.showText(getString(StringRes.save_failed), 2000);
          setResult(RESULT_CANCELED);
          return;
        }
        Intent data = new Intent();
        data.setData(uri);
        FilterItem filterItem = null;
        if (catalogs != null && catalogs.size() > 0 && catalogs.get(appliedCatalog).getItemCount() > 0) {
          filterItem = catalogs.get(appliedCatalog).getItem(appliedFilter);
        }
        // is_use_vip is true when the applied filter's index is not -1, the same test bindFilter
        // uses to show the premium label and try mask.
        data.putExtra("is_use_vip", filterItem == null ? false : filterItem.getIndex() != -1);
        setResult(Activity.RESULT_OK, data);
      }

      // Errors are logged and cancel the result; the activity still finishes because of doFinally.
      @Override
      public void onError(Throwable e) {
        Log.e("FilterActivity", "onError: ", e);
        ToastUtil.showText(getString(StringRes.save_failed), 2000);
        setResult(RESULT_CANCELED);
      }
    });
  }

  /**
   * Shares from a file copy because the share takes a path, not a bitmap.
   */
  public final void shareImage() {

    LoadingDialog loadingDialog = new LoadingDialog();
    loadingDialog.showInOrder(FilterActivity.this);

    BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();

    // Files go to the app's private crop folder, named by the current time in milliseconds.
    String cropBasePath = getFilesDir() + "/crop";
    String displayName = "share_" + System.currentTimeMillis();
    ImageSaver.save(this, cropBasePath, displayName, bitmapDrawable.getBitmap())
        .doFinally(loadingDialog::cancel).subscribe((uri, throwable) -> {
      if (throwable != null) {
        showToast(getString(StringRes.set_failed));
        return;
      }

      ShareUtil.share(FilterActivity.this, uri.getPath(), getString(StringRes.share));
    });
  }

  /**
   * The back key does not close the screen straight away; it asks first through the same dialog as
   * the left button.
   */
  @Override public void onBackPressed() {
    showExitDialog();
  }

  /**
   * The "return dialog" tag is what onItemClick matches to finish or stay.
   */
  public final void showExitDialog() {
    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder();
    builder.setNegativeText(getString(android.R.string.cancel), ResourceIds.bg_yellow_ring);
    builder.setPositiveText(getString(android.R.string.ok), ResourceIds.bg_white_contour_ring);
    builder.setMessage(getString(StringRes.please_save_your_artwork));
    builder.show(this, "return dialog");
  }

  // 底部选项栏UI容器
  public MultiStateLayout bottomContainer;
  // 滤镜选择栏容器
  public MultiStateLayout selectorContainer;
  // Toast消息
  public Toast toast;

  /**
   * Cancels the previous toast so repeated taps show one message at a time instead of a queue.
   */
  public final void showCustomToast(String msg) {
    if (TextUtils.isEmpty(msg)) {
      return;
    }
    if (toast != null) {
      toast.cancel();
    }
    View toastView = LayoutInflater.from(context).inflate(LayoutIds.toast_age, null);
    toastView.findViewById(ViewIds.iv_label).setVisibility(View.GONE);
    TextView messageTv = toastView.findViewById(ViewIds.tv_toast);
    messageTv.setText(msg);
    // The returned Toast is kept so the next call and onDestroy can cancel it.
    toast = ToastUtil.showViewToastWithGravity(toastView, Gravity.BOTTOM, 4000);
  }

  /**
   * Every item in each non-empty group is released when the screen is destroyed; groups with no
   * items are skipped.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (toast != null) {
      toast.cancel();
      toast = null;
    }
    if (catalogs != null) {
      for (FilterGroup group : catalogs) {
        if (group.getItemCount() <= 0) continue;
        for (FilterItem item : group.getItems()) {
          item.release();
        }
      }
    }
  }

  /**
   * On success it logs the event, opens FilterSavedAdActivity with mode 1 and finishes; on failure
   * the user stays here with a toast.
   */
  public final void saveImageToGallery() {
    LoadingDialog loadingDialog = new LoadingDialog();
    loadingDialog.showInOrder(FilterActivity.this);

    BitmapDrawable bd = ((BitmapDrawable) imageView.getDrawable());
    Bitmap bitmap = bd.getBitmap();

    ImageSaver.saveToGallery(this, bitmap).doFinally(loadingDialog::cancel).subscribe((uri, throwable) -> {
      if (uri != null) {
        StatisticsUpload1560.upload(
            new StatisticsEvent.Builder(this, "save_loc_a000").build());
        //跳转半屏广告页
        FilterSavedAdActivity.start(FilterActivity.this, 1);
        finish();
      } else {
        Toast.makeText(FilterActivity.this, getString(StringRes.save_failed), Toast.LENGTH_SHORT).show();
      }
    });

    //删除滤镜缓存
    String filterBasePath = getFilesDir() + "/filterlalalala";
    // Runs on the io scheduler next to the gallery save without waiting for it; 86400000 ms is 24
    // hours, so only files older than a day are deleted.
    Single.just(filterBasePath).subscribeOn(Schedulers.io()).subscribe(path -> {
      FileCacheCleaner.deleteFilesOlderThan(path, 86400000L);
    });
  }

  /**
   * Removes at most one view, the first child other than the background view; the break also
   * avoids reading indexes after removeView shifts them.
   */
  public final void clearBannerAd() {
    for (int index = 0; index < bannerContainer.getChildCount(); index++) {
      View v = bannerContainer.getChildAt(index);
      if (v.getId() != ViewIds.filter_banner_bg) {// 命中：需要移除的广告
        bannerContainer.removeView(v);
        break;
      }
    }
  }

  /**
   * Shows the list when the group has any real filter. An empty group, or one that holds just the
   * default filter, is reloaded and the bar switches to state 4; onFilterUpdated and
   * onFiltersLoadFailed switch it out again.
   */
  public final void updateFilterListState() {
    FilterGroup group = catalogs.get(catalogIndex);
    if (group.getItemCount() > 0
        && (group.getItemCount() != 1 || !(group.getItem(0) instanceof DefaultFilterItem))) {
      selectorContainer.switchState(1);
    } else {
      // 当前分类只有默认滤镜时重新加载
      presenter.loadFilters(group);
      selectorContainer.switchState(4);
    }
  }

  /**
   * true also releases the controller before clearing; false only detaches the current ad view.
   */
  public final void updateAdState(boolean resume) {
    if (resume) {
      BannerAdController bannerAdController = BannerAdController.getInstance(this);
      bannerAdController.release();
    }
    clearBannerAd();
  }

  /**
   * A click releases the current banner, removes its view and asks for a new one.
   */
  @Override
  public void onAdClicked(Object adBean) {
    updateAdState(true);
    BannerAdController bannerAdController = BannerAdController.getInstance(this);
    bannerAdController.refreshBanner();
  }

  /**
   * Only two banner bean types are handled; any other bean throws UnsupportedOperationException.
   */
  @Override
  public void onAdLoaded(BaseAdBean adBean) {
    View adView;
    if (adBean instanceof FacebookBannerAd) {
      adView = ((FacebookBannerAd) adBean).getAdView();
    } else if (adBean instanceof AppLovinBannerHolder) {
      adView = ((AppLovinBannerHolder) adBean).getBanner();
    } else {
      throw new UnsupportedOperationException("Cannot resolve adBean with " + adBean);
    }
    clearBannerAd();
    // A View can have only one parent, so a reused ad view is detached first or addView would
    // throw.
    if (adView.getParent() != null) {
      ((ViewGroup) adView.getParent()).removeView(adView);
    }
    // Added after clearBannerAd so the container holds one ad next to its background.
    bannerContainer.addView(adView);
    BannerAdController bannerAdController = BannerAdController.getInstance(this);
    bannerAdController.show();
  }

  @Override
  public void onPause() {
    super.onPause();
    // The cleanup runs only while the activity is finishing, not on a simple pause.
    if (isFinishing()) {
      updateAdState(false);
      //防止资源泄漏
      BannerAdController bannerAdController = BannerAdController.getInstance(null);
      bannerAdController.setListener(null);
    }
  }

  /**
   * State 3 is the one both failure callbacks set; its error layout gets the retry click listener
   * in onReady.
   */
  public void onCatalogsLoadFailed() {
    if (isFinishing()) return;
    bottomContainer.switchState(3);
  }

  public void onFiltersLoadFailed() {
    if (isFinishing()) return;
    selectorContainer.switchState(3);
  }

  @Override
  public void onAdClosed(Object adBean) {

  }

  @Override
  public void loadAdFail() {

  }

  /**
   * Each row is one catalog from the shared list; a tap calls selectCatalog on the activity.
   */
  public class CatalogAdapter
      extends RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder> {

    @NonNull @Override
    public CatalogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext())
          .inflate(LayoutIds.item_filter_calalog, parent, false);
      return new CatalogViewHolder(v);
    }

    /**
     * The group's description string is the image source; an empty one hides the image.
     */
    @Override public void onBindViewHolder(@NonNull CatalogViewHolder holder, int position) {
      FilterGroup filterGroup = catalogs.get(position);
      holder.bindImage(filterGroup.getDescription());
      holder.bindName(filterGroup.getName());
      holder.setSelectedState(catalogIndex == position);
    }

    /**
     * No guard is needed: catalogs is created in restoreState before the adapter exists.
     */
    @Override public int getItemCount() {
      return catalogs.size();
    }

    public class CatalogViewHolder extends RecyclerView.ViewHolder {
      public ImageView catalogImage;
      public TextView catalogName;

      public CatalogViewHolder(@NonNull View itemView) {
        super(itemView);
        catalogImage = itemView.findViewById(ViewIds.item_filter_catalog_img);
        catalogName = itemView.findViewById(ViewIds.item_filter_catalog_name);
        itemView.setOnClickListener(v -> {
          // getAdapterPosition is -1 while the row is being laid out again; such taps are ignored.
          int adapterPosition = getAdapterPosition();
          if (adapterPosition < 0) return;
          selectCatalog(adapterPosition);
        });
      }

      /**
       * The app-version signature makes the image reload after an app update, while skipCache
       * skips the memory cache.
       */
      public void bindImage(String uri) {
        if (!TextUtils.isEmpty(uri)) {
          ImageLoader.withContext(context)
              .load(uri)
              .apply(new RequestOptions().signature(ApplicationVersionSignature.obtain(context)))
              .centerCrop()
              .skipCache()
              .into(catalogImage);
          catalogImage.setVisibility(View.VISIBLE);
        } else {
          catalogImage.setVisibility(View.GONE);
        }
      }

      public void bindName(String name) {
        catalogName.setText(name);
      }

      /**
       * Only the text color marks the selected catalog; every bind sets it for both states, so
       * recycled rows lose the old color.
       */
      public void setSelectedState(boolean selected) {
        if (selected) {
          catalogName.setTextColor(Color.parseColor("#f5a623"));
        } else {
          catalogName.setTextColor(Color.parseColor("#606367"));
        }
      }
    }
  }

  /**
   * Lists the items of the catalog at catalogIndex; selectCatalog sends the count changes when
   * that index moves.
   */
  public class FilterAdapter
      extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    @NonNull @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext())
          .inflate(LayoutIds.item_filter, parent, false);
      return new FilterViewHolder(v);
    }

    /**
     * A row is selected when its position equals filterIndex; with -1, no row is.
     */
    @Override public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
      holder.bindFilter(catalogs.get(catalogIndex).getItem(position),
          position == filterIndex);
    }

    /**
     * Returns 0 before catalogs load, so no row asks for an item from a missing group.
     */
    @Override public int getItemCount() {
      if (catalogs.size() <= 0 || catalogIndex < 0 || catalogIndex > catalogs.size()) return 0;
      return catalogs.get(catalogIndex).getItemCount();
    }

    /**
     * Holds a lazily inflated download overlay; its tag stores the downloader that currently owns
     * the listener.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
      public View downloadLayout;
      public ImageView previewImage;
      public ImageView maskImage;
      public TextView nameText;
      public RelativeLayout ageContainer;
      public ImageView topRightLabel;

      public FilterViewHolder(@NonNull View itemView) {
        super(itemView);
        previewImage = itemView.findViewById(ViewIds.item_filter_preview);
        maskImage = itemView.findViewById(ViewIds.item_filter_mask);
        nameText = itemView.findViewById(ViewIds.item_filter_name);
        ageContainer = itemView.findViewById(ViewIds.item_age_container);
        topRightLabel = itemView.findViewById(ViewIds.item_filter_iv_top_right_label);
        // Age downloads that are not finished start a download instead of being applied; the row
        // is redrawn by the listener set in bindFilter.
        itemView.setOnClickListener(v -> {
          int adapterPosition = getAdapterPosition();
          if (adapterPosition < 0) return;

          FilterItem item = catalogs.get(catalogIndex).getItem(adapterPosition);
          // Reported before the download and purchase checks, so every tap is counted.
          reportFilterUsage(item);

          if (item instanceof AgeDownloader) {
            AgeDownloader ageDownloader = (AgeDownloader) item;
            if (!ageDownloader.isDownloaded()) {
              // A running download ignores more taps, and with no network nothing starts.
              if (ageDownloader.isRunning()) return;
              if (!NetUtil.isNetWorkAvailable(context)) {
                showCustomToast(getString(StringRes.net_error));
                return;
              }
              // The idle icon is hidden at once; progress then shows through the callback.
              if (downloadLayout != null) {
                downloadLayout.findViewById(ViewIds.item_filter_download_layout_iv_icon)
                    .setVisibility(View.GONE);
              }
              // Returns without selecting; the user taps again after the download finishes.
              ageDownloader.startDownload();
              return;
            }
          }
          // A downloaded or ordinary item goes through the normal guards in selectFilter.
          selectFilter(adapterPosition);
        });
      }

      /**
       * Rows are recycled, so every branch resets each view it might have changed for an earlier
       * item.
       */
      public void bindFilter(FilterItem item, boolean isSelected) {
        // Detaches the listener of the item this row showed before, so old callbacks do not move
        // this row's progress bar.
        if (downloadLayout != null && downloadLayout.getTag() != null) {
          ((AgeDownloader) downloadLayout.getTag()).setListener(null);
          downloadLayout.setTag(null);
        }
        // Age items with a nonzero age show a label image instead of the plain name, with no
        // download overlay.
        if (item instanceof AgeFilterItem && ((AgeFilterItem) item).getAge() != 0) {
          nameText.setVisibility(View.GONE);
          ageContainer.setVisibility(View.VISIBLE);

          TextView filterName = ageContainer.findViewById(ViewIds.tv_age_filter_name);
          filterName.setText(item.getName());

          AgeFilterItem age = (AgeFilterItem) item;
          // Any age other than 60 or 70 falls back to the 50s label.
          int labeId = DrawableIds.label_50s;

          if (age.getAge() == 60) {
            labeId = DrawableIds.label_60s;
          } else if (age.getAge() == 70) {
            labeId = DrawableIds.label_70s;
          }
          ImageView discount = ageContainer.findViewById(ViewIds.age_mask);
          discount.setImageResource(labeId);
          if (downloadLayout != null) {
            downloadLayout.setVisibility(View.GONE);
          }
        } else {
          ageContainer.setVisibility(View.GONE);
          nameText.setVisibility(View.VISIBLE);
          nameText.setText(item.getName());

          if (item instanceof AgeDownloader) {
            final AgeDownloader ageDownloader = ((AgeDownloader) item);

            // A finished download hides the overlay if it exists, and does not inflate it.
            if (ageDownloader.isDownloaded()) {
              if (downloadLayout != null) {
                downloadLayout.setVisibility(View.GONE);
              }
            } else {
              // A ViewStub leaves the hierarchy once inflated, so the inflated view is kept in the
              // field and later only made visible.
              if (downloadLayout == null) {
                downloadLayout =
                    ((ViewStub) itemView.findViewById(ViewIds.item_filter_vs_download_container))
                        .inflate();
              } else {
                downloadLayout.setVisibility(View.VISIBLE);
              }

              // The tag lets the next bindFilter find and detach this downloader's listener.
              downloadLayout.setTag(ageDownloader);
              final ProgressBar progressBar =
                  downloadLayout.findViewById(ViewIds.item_filter_download_layout_pb);
              final ImageView icon =
                  downloadLayout.findViewById(ViewIds.item_filter_download_layout_iv_icon);

              // An idle item shows an empty bar (invertProgress(0) is 100) and its icon; a
              // completed, not-downloaded item, a failed one, shows the fail icon.
              if (!ageDownloader.isRunning()) {
                progressBar.setProgress(invertProgress(0));

                if (ageDownloader.isCompleted()) {
                  icon.setImageResource(DrawableIds.filter_download_fail);
                }
                icon.setVisibility(View.VISIBLE);
              } else {
                icon.setVisibility(View.GONE);
              }

              // The callbacks capture this row's views; bindFilter clears the listener when the
              // row is rebound.
              ageDownloader.setListener(new DownloadTaskHolder.DownloadCallback() {
                @Override
                public void onProgress(long createdModuleId, long currentBytes, long totalBytes) {
                  // The bar is filled in reverse: 30% downloaded gives invertProgress(0.3) = 70.
                  float progress = (float) currentBytes / totalBytes;
                  progressBar.setProgress(invertProgress(progress));
                  icon.setVisibility(View.GONE);
                }

                // The overlay goes away and the listener is released; tapping the row now applies
                // the filter.
                @Override
                public void onComplete(long createdModuleId) {
                  downloadLayout.setVisibility(View.GONE);
                  ageDownloader.setListener(null);
                }

                // Animates back to empty over a time in proportion to the distance. Example: at
                // 40, with end 100 and full range 100, 2000 × 60/100 = 1200 ms.
                @Override
                public void onFail(long createdModuleId, int errorCode, String errorMessage) {
                  int start = progressBar.getProgress();
                  int end = invertProgress(0);

                  long duration = (long) (2000 * ((float) Math.abs(start - end)
                      / (float) Math.abs(invertProgress(1) - end)));

                  ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", start, end);
                  animator.setDuration(duration);
                  animator.start();

                  icon.setImageResource(DrawableIds.filter_download_fail);
                  icon.setVisibility(View.VISIBLE);
                }
              });
            }
          } else {
            if (downloadLayout != null) {
              downloadLayout.setVisibility(View.GONE);
            }
          }
        }

        // Any index other than -1 marks a premium item: it gets the try or age mask and a
        // top-right label, the same test that sets is_use_vip.
        if (item.getIndex() != -1) {
          int maskId;
          int markDrawableId;
          if (item instanceof AgeFilterItem) {
            itemView.findViewById(ViewIds.item_filter_age_mask).setVisibility(View.VISIBLE);
            if (isSelected) {
              maskId = ResourceIds.fg_filter_age_selected;
            } else {
              maskId = ResourceIds.fg_filter_age;
            }
            markDrawableId = ResourceIds.fg_filter_age;
          } else {
            itemView.findViewById(ViewIds.item_filter_age_mask).setVisibility(View.GONE);
            if (isSelected) {
              maskId = ResourceIds.fg_filter_try_selected;
            } else {
              maskId = ResourceIds.fg_filter_try;
            }
            markDrawableId = ResourceIds.fg_filter_vip;
          }
          maskImage.setImageDrawable(getResources().getDrawable(maskId));
          topRightLabel.setImageResource(markDrawableId);
          topRightLabel.setVisibility(View.VISIBLE);
        } else {
          itemView.findViewById(ViewIds.item_filter_age_mask).setVisibility(View.GONE);
          if (isSelected) {
            maskImage.setImageDrawable(
                getResources().getDrawable(ResourceIds.fg_filter_selected));
          } else {
            maskImage.setImageDrawable(getResources().getDrawable(ResourceIds.fg_filter));
          }
          topRightLabel.setVisibility(View.GONE);
        }

        // The signature ties the thumbnail cache to the app version.
        RequestBuilder<Drawable> requestBuilder =
            ImageLoader.withActivity(FilterActivity.this)
                .load(item.getUri())
                .apply(new RequestOptions().signature(ApplicationVersionSignature.obtain(context)));

        // 4.2dp converted to pixels and cut to an int, e.g. 12 at density 3 (12.6 truncated).
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.2f,
            getResources().getDisplayMetrics());

        RoundedCorners roundedCorners = new RoundedCorners(radius);

        // For these two item types, a failed thumbnail load retries the same uri without the
        // signature option.
        if (item instanceof GpuImageFilterItem) {
          requestBuilder =
              requestBuilder
                  .error(ImageLoader.withActivity(FilterActivity.this).load(item.getUri()))
                  .transforms(new CenterCrop(), roundedCorners);
        } else if (item instanceof DefaultFilterItem) {
          requestBuilder =
              requestBuilder
                  .error(ImageLoader.withActivity(FilterActivity.this).load(item.getUri()))
                  .transforms(new CenterCrop(), roundedCorners);
        } else {
          requestBuilder =
              requestBuilder
                  .transforms(new CenterCrop(), roundedCorners);
        }

        // Every item type gets a center crop with rounded corners; the memory cache is skipped.
        requestBuilder
            .skipCache()
            .into(previewImage);
      }

      /**
       * Maps download progress in [0,1] to a bar value in reverse: 0 gives 100 and 1 gives 0.
       */
      public final int invertProgress(@FloatRange(from = 0, to = 1) float progress) {
        return (int) ((1 - progress) * 100);
      }
    }
  }
}
