/*
 * Lets the user place emoji stickers over a photo passed in as the intent data, then saves the
 * composed picture and returns its Uri to the caller. The view model drives a horizontal catalog
 * of sticker groups and a two-row sticker grid through LiveData: tapping a catalog row publishes
 * the selection, whose contents then feed the grid. Tapping a loaded sticker fetches its bitmap
 * off the main thread and adds it to the preview container, while the emojis and vipEmojis lists
 * track what is placed so removal and saving stay consistent. A banner ad is shown in a dedicated
 * container, and leaving asks for confirmation.
 */
package com.torvetec.module.photoedit.emoji;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ad.model.network.FacebookBannerAd;
import ad.source.adapter.AppLovinBannerHolder;
import app.ad.presenter2.AdListener;
import app.unlock.ad.WallpaperUnlockAd;
import app.ui.dialog.OnDialogItemClickListener;
import app.ui.navbar.NavigationBarHelper;
import com.app.module.common.util.ImageSaver;
import app.toast.ToastUtil;
import app.image.ImageLoader;
import app.cache.disk.DiskCacheKey;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import com.hd.wallpaper.backgrounds.R;
import app.feature.ad.BannerAdController;
import app.feature.ad.InterstitialAdManager;
import app.cache.util.FileCacheCleaner;
import app.emoji.EmojiViewModel;

import com.calnenor.ad.bean.BaseAdBean;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.model.bean.BannerBean;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.dialog.CommonAlertDialog;
import com.torvetec.module.common.dialog.CommonDialog;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.common.dialog.reward.RewardModelType;
import com.torvetec.module.common.router.crashlog.ICrashLogReport;
import com.torvetec.module.framework.base.view.widget.multistate.MultiStateLayout;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class EmojiActivity extends CommonActivity<EmojiViewModel> implements OnDialogItemClickListener, AdListener {
    /**
     * Holds the photo as its background and the placed sticker views; its pixels are what
     * saveEmojiImage writes out.
     */
    public EmojiContainerLayout previewContainer;

    public EmojiCatalogAdapter catalogAdapter;

    public EmojiAdapter emojiAdapter;

    public int lastSelectedIndex = -1;

    /**
     * Catalog row currently highlighted, or -1 when none; EmojiAdapter reports zero items while it
     * is -1, so no sticker can be tapped before a group is picked.
     */
    public int selectedIndex = -1;

    /**
     * Subset of emojis whose charge type is non-zero; only its emptiness is used, to set the
     * "is_use_vip" result extra.
     */
    public List<ContentInfoBean> vipEmojis = new ArrayList<>();

    /**
     * One entry per sticker on the preview, duplicates included; its size caps placement at ten
     * and its map ids are reported on save.
     */
    public List<ContentInfoBean> emojis = new ArrayList<>();

    public BottomSheetBehavior sheetBehavior;

    public FrameLayout bannerContainer;

    public MultiStateLayout stateLayout;

    public RecyclerView catalogList;

    public RecyclerView chooserList;

    /**
     * The photo Uri travels as intent data; on success the caller receives the saved image Uri as
     * result data plus the boolean "is_use_vip" extra under the same request code.
     */
    public static void start(AppCompatActivity activity, Uri photoUri, int requestCode) {
        Intent intent = new Intent(activity, EmojiActivity.class);
        intent.setData(photoUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Binds the views, wires the removal and refresh listeners, loads the photo, configures the
     * bottom sheet and both lists, subscribes to the view model's LiveData and starts the banner
     * load; the fields set here are used by every later method, so it must run before them.
     */
    @Override
    public void release() {
        LinearLayout chooserLayout = findViewById(R.id.emoji_chooser);
        ImageView chooserExpandBtn = findViewById(R.id.emoji_chooser_collapse_btn);
        stateLayout = findViewById(R.id.emoji_chooser_content);
        chooserList = findViewById(R.id.emoji_chooser_list);
        catalogList = findViewById(R.id.emoji_catalog);
        previewContainer = findViewById(R.id.emoji_preview_container);
        View noNetworkBtn = findViewById(R.id.emoji_error_layout);

        // 删除贴纸
        previewContainer.setOnRemoveListener(view -> {
            // Views without a tag carry no map id and leave both lists untouched.
            if (view.getTag() == null) {
                return;
            }
            int mapId = (int) view.getTag();

            // Only the first match in each list is removed, so placing the same sticker twice and
            // removing one view still leaves one entry counted.
            for (int i = 0; i < vipEmojis.size(); i++) {
                if (vipEmojis.get(i).getMapid() == mapId) {
                    vipEmojis.remove(i);
                    break;
                }
            }

            for (int i = 0; i < emojis.size(); i++) {
                if (emojis.get(i).getMapid() == mapId) {
                    emojis.remove(i);
                    break;
                }
            }
        });

        // Glide loads the photo at full resolution in ARGB_8888 and hands it to the container as a
        // background; on failure or clear the error or placeholder drawable, possibly null, is set
        // instead.
        ImageLoader.withActivity(this)
                .load(getIntent().getData())
                .override(Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(new CustomViewTarget<EmojiContainerLayout, Drawable>(previewContainer) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        getView().setEmojiBackground(errorDrawable);
                    }

                    @Override
                    public void onResourceCleared(@Nullable Drawable placeholder) {
                        getView().setEmojiBackground(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        ICrashLogReport crashLogReport = (ICrashLogReport) ARouter.getInstance().build("/crash/FirebaseHelper").navigation();
                        if (crashLogReport != null) {
                            crashLogReport.reportCrash("EmojiActivity.initViews.onResourceReady");
                        }

                        getView().setEmojiBackground(resource);
                    }
                });

        // 网络错误后点击刷新数据
        noNetworkBtn.setOnClickListener(v -> presenter.refresh());

        // The layout must attach a BottomSheetBehavior to the chooser, otherwise setup stops with
        // an exception.
        BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) chooserLayout.getLayoutParams()).getBehavior();
        if (sheetBehavior == null) {
            throw new RuntimeException("impossible exception");
        }
        this.sheetBehavior = sheetBehavior;
        // Collapsed, the sheet keeps its minimum height visible; with hiding disabled it can only
        // be collapsed or expanded, and it starts expanded with the button marked selected to
        // match.
        sheetBehavior.setPeekHeight(chooserLayout.getMinimumHeight());
        sheetBehavior.setHideable(false);
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        chooserExpandBtn.setSelected(true);
        // Keeps the toggle button's selected state in step with the sheet; intermediate states
        // such as dragging leave it as it was.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    chooserExpandBtn.setSelected(true);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED){
                    chooserExpandBtn.setSelected(false);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // Toggles between the two resting states; a tap while the sheet is dragging or settling
        // does nothing.
        chooserExpandBtn.setOnClickListener(v -> {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // init catalog list
        LinearLayoutManager catalogLayoutManager = new LinearLayoutManager(EmojiActivity.this,
                RecyclerView.HORIZONTAL, false);
        catalogList.setLayoutManager(catalogLayoutManager);
        catalogAdapter = new EmojiCatalogAdapter();
        catalogList.setAdapter(catalogAdapter);

        // init chooserAdapter
        GridLayoutManager chooserLayoutManager = new GridLayoutManager(EmojiActivity.this, 2,
                RecyclerView.HORIZONTAL, false);
        chooserList.setNestedScrollingEnabled(true);
        // With horizontal orientation the span count of 2 means two rows, so adapter positions
        // fill column by column: 0 and 1 form column 0, 2 and 3 column 1.
        chooserList.setLayoutManager(chooserLayoutManager);
        emojiAdapter = new EmojiAdapter();
        chooserList.setAdapter(emojiAdapter);
        // Pads each column horizontally: 16dp outside the first and last columns, 7.5dp between
        // columns, converted to pixels and truncated (7.5dp at density 3 gives 22px).
        chooserList.addItemDecoration(new RecyclerView.ItemDecoration() {
            final int innerSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, getResources().getDisplayMetrics());
            int startSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());
            int endSpacing = startSpacing;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                int itemCount = parent.getAdapter().getItemCount();
                // Column index is position / spanCount; with 9 items the last column is (9 - 1) /
                // 2 = 4, so position 8 gets the end spacing. When all items fit in column 0 the
                // first branch wins and no end spacing is applied.
                if (position / spanCount == 0) {
                    outRect.left = startSpacing;
                    outRect.right = innerSpacing;
                } else if (position / spanCount == ((itemCount - 1) / spanCount)) {
                    outRect.right = endSpacing;
                    outRect.left = innerSpacing;
                } else {
                    outRect.right = outRect.left = innerSpacing;
                }
            }
        });

        // Load state drives the error layout, module data fills the grid, catalog data resets and
        // refills the catalog, and selection changes repaint catalog rows.
        presenter.loadState.observe(this, this::onLoadState);
        presenter.moduleLiveData.observe(this, this::setEmojiData);
        presenter.moduleData.observe(this, this::setCatalogData);
        presenter.selectedIndex.observe(this, this::onSelectionChanged);

        bannerContainer = findViewById(R.id.emoji_banner_ad);

        // Results of this load arrive through the AdListener callbacks below, which place the
        // banner into bannerContainer.
        BannerAdController.getInstance(this).loadBanner(false);
    }


    /**
     * Switches the multi-state layout to the given state and, for state 3, also shows the network
     * error toast.
     */
    public final void onLoadState(int state) {
        stateLayout.switchState(state);
        if (state == 3) {
            showToast(getString(R.string.home_network_error));
        }
    }


    /**
     * Any selection, even a repeat of the current one, re-expands a collapsed sheet so the grid is
     * visible.
     */
    public final void onSelectionChanged(int position) {
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        // Re-selecting the same row stops here; otherwise the old and new rows are both rebound so
        // only the new one shows the highlight and tag.
        if (selectedIndex == position) {
            return;
        }

        if (selectedIndex != -1) {
            lastSelectedIndex = selectedIndex;
            catalogAdapter.notifyItemChanged(selectedIndex);
        }

        selectedIndex = position;
        catalogAdapter.notifyItemChanged(position);
    }


    /**
     * Replaces the grid's data wholesale and scrolls back to the first sticker so a new group
     * never opens mid-list.
     */
    public final void setEmojiData(ModuleDataBean dataBean) {
        emojiAdapter.moduleData = dataBean;
        emojiAdapter.notifyDataSetChanged();
        chooserList.scrollToPosition(0);
    }

    /**
     * New catalog data clears the selection, which makes EmojiAdapter report zero items until a
     * row is chosen again.
     */
    public final void setCatalogData(ModuleDataBean dataBean) {
        lastSelectedIndex = -1;
        selectedIndex = -1;
        catalogAdapter.moduleData = dataBean;
        catalogAdapter.notifyDataSetChanged();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_emoji;
    }


    /**
     * The right title saves and then starts the reward unlock ad (only when the reward check
     * passes) and an interstitial; the left button and back key both go through the exit dialog.
     */
    @Override
    public void setNavigationBar(NavigationBarHelper helper) {
        helper.setRightTitle(getString(android.R.string.ok));
        helper.getRightTitle().setOnClickListener(v -> {
            saveEmojiImage();
            if (RewardModelType.UNLOCK_PAY.getModel().checkReward()) {
                WallpaperUnlockAd.getInstance(context, 4).loadAd();
            }
            InterstitialAdManager.getInstance(context).loadAd();
        });
        helper.getLeftButton().setOnClickListener(v -> showExitDialog());
    }

    /**
     * Deletes cached files older than 24 * 60 * 60 * 1000 = 86,400,000 ms (one day) from the emoji
     * cache directory on an io thread; errors are ignored.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        Single.just(getCacheFile().getPath())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        FileCacheCleaner.deleteFilesOlderThan(s, 24 * 60 * 60 * 1000L);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    @Override
    public void onReady() {
    }

    @Override
    public EmojiViewModel getPresenter() {
        return new EmojiViewModel(this);
    }


    /**
     * Only dialogs tagged "return dialog", as shown by showExitDialog, are handled; confirming
     * finishes without setting a result, so the caller sees RESULT_CANCELED.
     */
    @Override
    public void onItemClick(CommonDialog dialog, View view, int whichButton) {
        if ("return dialog".equals(dialog.getTag())) {
            if (view.getId() == R.id.dialog_positive) {
                dialog.cancel();
                finish();
            } else if (view.getId() == R.id.dialog_negative) {
                dialog.cancel();
            }
        }
    }

    @Override
    public void onAdClosed(Object model) {

    }

    public void onAdShown() {

    }

    /**
     * Passing true also releases the shared banner controller; either way the current ad view is
     * taken out of the container.
     */
    public final void resetAd(boolean remove) {
        if (remove) {
            BannerAdController.getInstance(this).release();
        }
        removeAdView();
    }

    /**
     * Directory named emojiCache under the app's files directory, shared by saveEmojiImage as
     * output and restoreState for cleanup.
     */
    public final File getCacheFile() {
        return new File(getFilesDir(), "/emojiCache");
    }

    /**
     * A clicked banner is torn down and a fresh one requested, which arrives again through
     * onAdLoaded.
     */
    @Override
    public void onAdClicked(Object model) {
        resetAd(true);

        BannerAdController.getInstance(this).refreshBanner();
    }

    /**
     * Extracts the view from either supported banner type; any other type throws, so a new banner
     * source must be added here.
     */
    @Override
    public void onAdLoaded(BaseAdBean adBean) {
        View banner = null;
        if (adBean instanceof FacebookBannerAd) {
            banner = ((FacebookBannerAd)adBean).getAdView();
        } else if (adBean instanceof AppLovinBannerHolder) {
            banner = ((AppLovinBannerHolder)adBean).getBanner();
        } else {
            throw new UnsupportedOperationException("Cannot resolve adBean with " + adBean);
        }

        removeAdView();
        // A view may have only one parent, so it is detached first, otherwise addView would throw
        // IllegalStateException.
        if (banner.getParent() != null) {
            ((ViewGroup)banner.getParent()).removeView(banner);
        }
        bannerContainer.addView(banner);

        BannerAdController.getInstance(this).show();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void loadAdFail() {

    }

    /**
     * Only when the activity is really finishing does it drop the ad view and clear the
     * controller's listener, so a plain pause keeps the banner.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (isFinishing()) {
            resetAd(false);
            BannerAdController.getInstance(null).setListener(null);
        }
    }

    // 删除bannerAd
    public final void removeAdView() {
        // Removes the first child that is not the background view; the loop breaks after removal
        // because indices shift, so at most one ad view goes per call.
        for (int i = 0; i < bannerContainer.getChildCount(); i++) {
            View adView = bannerContainer.getChildAt(i);
            if (adView.getId() != R.id.filter_banner_bg) {
                bannerContainer.removeView(adView);
                break;
            }
        }
    }

    /**
     * A container not yet laid out has no pixels to draw, so the activity finishes without a
     * result instead of saving an empty image.
     */
    public final void saveEmojiImage() {
        if (previewContainer.getWidth() == 0 || previewContainer.getHeight() == 0) {
            finish();
            return;
        }
        LoadingDialog dialog = new LoadingDialog();
        dialog.setCancelable(false);
        // The bitmap is drawn on the main thread, then ImageSaver writes it into the cache
        // directory under a timestamped name; doFinally closes the loading dialog on both success
        // and error.
        Single.just(previewContainer)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(EmojiContainerLayout::getDrawBitmap)
                .flatMap(bitmap -> ImageSaver.save(EmojiActivity.this,
                        getCacheFile().getPath(), "Img_emoji_" + System.currentTimeMillis(), bitmap))
                .doFinally(dialog::cancel)
                .subscribe(new SingleObserver<Uri>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The non-cancelable loading dialog appears at subscription, before any
                        // work starts, so the user cannot act during the save.
                        dialog.showInOrder(EmojiActivity.this);
                    }

                    @Override
                    public void onSuccess(Uri uri) {
                        // One statistics event per placed sticker, so a sticker placed three times
                        // is reported three times.
                        for (int i = 0; i < emojis.size(); i++) {
                            int mapId = emojis.get(i).getMapid();
                            StatisticsEvent.Builder builder = new StatisticsEvent.Builder(EmojiActivity.this, "ed_emj_a000");
                            builder.setMapId(String.valueOf(mapId));
                            StatisticsUpload1331.upload(builder.build());
                        }

                        Intent intent = new Intent();
                        intent.setData(uri);
                        // True when at least one placed sticker has a non-zero charge type.
                        intent.putExtra("is_use_vip", vipEmojis.size() != 0);
                        EmojiActivity.this.setResult(RESULT_OK, intent);
                        EmojiActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("EmojiActivity", "onError: ", e);
                        ToastUtil.showText(getString(R.string.something_is_error) + e.toString(), 2000);
                    }
                });

    }

    /**
     * Adds one sticker to the preview, refusing once ten are placed; the bitmap is read through
     * the same disk cache key used by the grid thumbnails.
     */
    public final void addEmoji(ContentInfoBean contentInfoBean) {
        if (emojis.size() >= 10) {
            showToast(getString(R.string.over_ten_emoji));
            return;
        }

        // Single.just evaluates submit() immediately on the calling thread; only the blocking
        // Future.get runs on the io scheduler, and the result returns to the main thread.
        Single.just(ImageLoader.withActivity(this)
                .asBitmap()
                .load(new DiskCacheKey(contentInfoBean.getPreview(), getFilesDir().getPath() + "/emoji_resource_cache"))
                .submit())
                .subscribeOn(Schedulers.io())
                .map(Future::get)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Bitmap resource) {
                        // Checked again because several taps can pass the first check while loads
                        // are pending; with nine placed and two quick taps, the second to finish
                        // sees ten and is refused.
                        if (emojis.size() >= 10) {
                            showToast(getString(R.string.over_ten_emoji));
                            return;
                        }

                        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(EmojiActivity.this, "ed_emj_c000");
                        builder.setMapId(String.valueOf(contentInfoBean.getMapid()));
                        StatisticsUpload1331.upload(builder.build());

                        // Non-zero charge type marks a paid sticker; it is tracked in both lists
                        // so removal can clear it from each.
                        if (contentInfoBean.getChargetype() != 0) {
                            vipEmojis.add(contentInfoBean);
                        }

                        emojis.add(contentInfoBean);

                        previewContainer.addEmojiView(resource, contentInfoBean.getMapid());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("EmojiActivity", "onError: ", e);
                        showToast(getString(R.string.net_error));
                    }
                });
    }

    public final void showExitDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder();
        builder.setMessage(getString(R.string.sure_give_up));
        builder.setPositiveText(getString(android.R.string.ok), R.drawable.bg_white_contour_ring);
        builder.setNegativeText(getString(android.R.string.cancel), R.drawable.bg_yellow_ring);
        builder.show(this, "return dialog");
    }

    /**
     * Shows one row per child module; the selected row swaps its icon for the banner's back image
     * and shows a tag marker.
     */
    public class EmojiCatalogAdapter extends RecyclerView.Adapter<EmojiCatalogAdapter.CatalogViewHolder> {
        public ModuleDataBean moduleData;

        @NonNull
        @Override
        public CatalogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji_catalog, parent, false);
            return new CatalogViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CatalogViewHolder holder, int position) {
            // A child without banner info binds an empty url, so only the placeholder appears.
            BannerBean bannerBean = moduleData.getChildmodules().get(position).getBannerInfo();

            boolean isSelect = position == selectedIndex;

            String icon = "";
            if (isSelect && bannerBean != null) {
                icon = bannerBean.getBackImage();
            } else if (bannerBean != null) {
                icon = bannerBean.getIcon();
            }

            holder.bind(icon, isSelect);
        }

        @Override
        public int getItemCount() {
            // Null data or a null child list both count as zero rows, which keeps binding from
            // running before data arrives.
            return moduleData != null && moduleData.getChildmodules() != null ? moduleData.getChildmodules().size() : 0;
        }

        public class CatalogViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;

            public ImageView tagView;

            public CatalogViewHolder(@NonNull View itemView) {
                super(itemView);

                iconView = itemView.findViewById(R.id.item_emoji_catalog_img);
                tagView = itemView.findViewById(R.id.item_emoji_catalog_tag);

                // Clicks during a layout pass report NO_POSITION and are ignored; otherwise the
                // view model gets both the new index and the chosen child's module id.
                itemView.setOnClickListener(v -> {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }

                    presenter.selectedIndex.setValue(getAdapterPosition());
                    presenter.moduleIdTrigger.setValue(moduleData.getChildmodules().get(getAdapterPosition()).getModuleId());
                });
            }

            /**
             * Tag visibility uses INVISIBLE rather than GONE so rows keep the same size whether
             * selected or not.
             */
            public void bind(String url, boolean isSelect) {
                ImageLoader.withActivity(EmojiActivity.this)
                        .load(new DiskCacheKey(url, getFilesDir().getPath() + "/emoji_resource_cache"))
                        .placeholder(R.mipmap.stricker_default)
                        .into(iconView);

                if (isSelect) {
                    tagView.setVisibility(View.VISIBLE);
                } else {
                    tagView.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Shows the stickers of the selected group in the two-row grid, marking paid ones with a VIP
     * badge.
     */
    public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {
        public ModuleDataBean moduleData;

        @NonNull
        @Override
        public EmojiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, parent, false);
            return new EmojiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EmojiViewHolder holder, int position) {
            // Badge shows when the content info's charge type is non-zero, the same rule addEmoji
            // uses to fill vipEmojis.
            ContentBean item = moduleData.getContents().get(position);
            holder.bind(item.getContentInfo().getIcon(), item.getContentInfo().getChargetype() != 0);
        }

        @Override
        public int getItemCount() {
            // Zero items when no catalog row is selected or data is missing.
            if (selectedIndex == -1 || moduleData == null || moduleData.getContents() == null) {
                return 0;
            }
            return moduleData.getContents().size();
        }

        public class EmojiViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;

            public ImageView vipView;

            // set once the preview has been loaded, so only loaded emojis can be added
            public boolean imageLoaded = false;

            public EmojiViewHolder(@NonNull View itemView) {
                super(itemView);

                iconView = itemView.findViewById(R.id.item_emoji_img);
                vipView = itemView.findViewById(R.id.item_emoji_vip);

                // A tap adds the sticker only when the position is valid, a group is selected and
                // this holder's image has arrived.
                itemView.setOnClickListener(v -> {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }

                    if (selectedIndex == -1) {
                        return;
                    }

                    if (!imageLoaded) {
                        return;
                    }

                    ContentBean contentBean = moduleData.getContents().get(getAdapterPosition());
                    ContentInfoBean info = contentBean.getContentInfo();
                    addEmoji(info);
                });
            }

            public void bind(String url, boolean isVip) {
                // Reset on every bind because holders are recycled; without it a holder could
                // accept a tap before its new image loads.
                imageLoaded = false;
                ImageLoader.withActivity(EmojiActivity.this)
                        .load(new DiskCacheKey(url, getFilesDir().getPath() + "/emoji_resource_cache"))
                        .placeholder(R.mipmap.stricker_default)
                        .into(new ImageViewTarget<Drawable>(iconView) {
                            @Override
                            public void setResource(@Nullable Drawable resource) {
                                // Only a non-null resource marks the holder as loaded; a null
                                // resource changes the image but leaves the flag as it was.
                                if (resource != null) {
                                    imageLoaded = true;
                                }
                                getView().setImageDrawable(resource);
                            }
                        });

                if (isVip) {
                    vipView.setVisibility(View.VISIBLE);
                } else {
                    vipView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
