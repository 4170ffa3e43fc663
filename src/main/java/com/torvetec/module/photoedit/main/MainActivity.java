/*
 * Runs the photo editor screen. It takes an input image from the launching intent or from the
 * system picker, scales it to at most 1.3 times the display size, saves it to a cache file and
 * publishes that file's Uri through the presenter. The presenter's LiveData drives the display:
 * each new Uri or VIP-status change reloads the image view, adding a watermark for non-VIP users.
 * The menu items and the save button pass the current Uri to other editing or save activities, and
 * an edited image returned under request code 626 becomes the new working Uri. Purchase flows set
 * pending flags that onResume later uses to show a rating or reward dialog or to carry on with
 * saving. Banner ads from the ad listener go into a container, and they are released when the
 * screen finishes.
 */
package com.torvetec.module.photoedit.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.calnenor.ad.bean.BaseAdBean;
import ad.source.adapter.AppLovinBannerHolder;
import ad.model.network.FacebookBannerAd;
import com.alibaba.android.arouter.facade.annotation.Route;
import app.ad.presenter2.AdListener;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.dialog.CommonAlertDialog;
import com.torvetec.module.common.dialog.CommonDialog;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.common.dialog.StoragePermissionRationaleDialog;
import com.torvetec.module.common.dialog.rate.FiveStarDialog;
import com.torvetec.module.common.dialog.reward.RewardDialog;
import com.torvetec.module.common.dialog.reward.RewardModelType;
import app.ui.dialog.OnDialogItemClickListener;
import com.torvetec.module.common.router.subscription.ISubsService;
import app.router.RouterHelper;
import video.gl.util.SizeInfo;
import com.torvetec.module.common.util.ImageUtil;
import com.app.module.common.util.ImageSaver;
import app.toast.ToastUtil;
import com.torvetec.module.common.widget.filter.data.type.FilterCategory;
import app.ui.navbar.NavigationBarHelper;
import app.image.ImageLoader;
import app.image.request.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import app.statistics.StatisticsUpload1560;
import app.config2.GlobalConfig;
import com.hd.wallpaper.backgrounds.R;
import app.feature.ad.BannerAdController;
import app.feature.ad.InterstitialAdManager;
import app.cache.util.FileCacheCleaner;
import com.torvetec.module.photoedit.crop.CropActivity;
import com.torvetec.module.photoedit.emoji.EmojiActivity;
import com.torvetec.module.photoedit.filter.FilterActivity;
import app.filter.banner.SaveDialogManager;
import app.watermark.WatermarkTransformation;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Future;

import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/photoedit/photoEditActivity")
public class MainActivity extends CommonActivity<MainPresenter> implements OnDialogItemClickListener, RewardDialog.AdShowListener, AdListener {
    // 主界面图片
    public ImageView mainImageView;
    // vip菜单
    public MenuItemView vipMenuItem;
    /**
     * Folder under the app files directory that holds the compressed copies written by
     * compressAndSetImage. release() purges old files from the same folder.
     */
    public String cacheDirPath;
    // 是否需要弹出WallpaperSetting dialog
    public boolean wallpaperDialogPending = false;

    /**
     * Set when a purchase is launched for VIP material. onResume then tries a rating dialog with
     * argument "2" and clears the flag.
     */
    public boolean fiveStarDialogPending = false;
    public FrameLayout bannerAdContainer;
    /**
     * Like fiveStarDialogPending, but onResume tries the rating dialog with argument "3" and
     * checks it second.
     */
    public boolean ratingPending = false;
    /**
     * When set, and nothing earlier in onResume has fired, onResume offers a reward dialog of type
     * UNLOCK_PAY.
     */
    public boolean rewardDialogPending = false;
    /**
     * Makes the "go_filter_page" intent flag open the filter page at most once, even when
     * compressAndSetImage runs again after a permission retry.
     */
    public boolean filterPageOpened = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void setNavigationBar(NavigationBarHelper navigationBarHelper) {
        // The back arrow asks for confirmation in the same way as onBackPressed.
        navigationBarHelper.getLeftButton().setOnClickListener(v -> showGiveUpDialog());

        navigationBarHelper.setRightTitle(getString(R.string.edit_save));
        navigationBarHelper.getRightTitle().setOnClickListener(v -> {
            ISubsService subsService = RouterHelper.getService(ISubsService.class);
            if (subsService != null) {
                // A non-subscriber who has used no VIP material meets this branch only while
                // GlobalConfig.debugEnabled is true. Clearing the flag means the branch fires
                // once. The flags set here make onResume try a rating dialog and otherwise
                // continue into startSave.
                if (!subsService.isSubscribed() && GlobalConfig.debugEnabled && !Boolean.TRUE.equals(presenter.vipUsedData.getValue())) {
                    GlobalConfig.debugEnabled = false;
                    subsService.launchSubsPurchase(this, 11);
                    fiveStarDialogPending = false;
                    wallpaperDialogPending = true;
                    ratingPending = true;
                    return;
                }
                // A non-subscriber who applied VIP material must go through purchase (code 10)
                // before saving. onResume then tries the rating dialog and, failing that, the
                // reward dialog, whose unlock leads to onAdUnlocked and startSave.
                if (Boolean.TRUE.equals(presenter.vipUsedData.getValue())) {
                    if (!subsService.isSubscribed()) {
                        subsService.launchSubsPurchase(this, 10);
                        rewardDialogPending = true;
                        fiveStarDialogPending = true;
                        ratingPending = false;
                        return;
                    }
                }
            }
            // This is reached by subscribers and when no subscription service is registered. The
            // interstitial is requested right after the save screen is launched.
            startSave();
            InterstitialAdManager.getInstance(this).showIfReady();
        });
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // compressAndSetImage and the cleanup in release() both depend on this path.
        cacheDirPath = getFilesDir() + "/photoeditMain";
        StatisticsUpload1331.upload(new StatisticsEvent.Builder(this, "ed_tool_f000").build());
        StatisticsUpload1560.upload(new StatisticsEvent.Builder(this, "ed_tool_f000").build());
    }

    @Override
    public void release() {
        // Binds the views and wires the menu. Each menu item logs the same event id with its own
        // map id to both uploaders, then goes through withLoadedImage, so no editor opens before a
        // large enough image is shown.
        mainImageView = findViewById(R.id.main_img);
        vipMenuItem = findViewById(R.id.main_catalog_gold);
        MenuItemView catalogItemFilter = findViewById(R.id.main_catalog_filter);
        MenuItemView catalogItemEmoji = findViewById(R.id.main_catalog_emoji);
        MenuItemView catalogItemCrop = findViewById(R.id.main_catalog_crop);
        MenuItemView catalogItemEffects = findViewById(R.id.main_catalog_effects);

        // Filter and effects both open FilterActivity under request code 626 and differ only in
        // the FilterCategory passed.
        catalogItemFilter.setOnClickListener(view -> {
            StatisticsEvent.Builder builder1331 = new StatisticsEvent.Builder(this, "ed_cnt_c000");
            builder1331.setMapId("filter");
            StatisticsUpload1331.upload(builder1331.build());
            StatisticsEvent.Builder builder1560 = new StatisticsEvent.Builder(this, "ed_cnt_c000");
            builder1560.setMapId("filter");
            StatisticsUpload1560.upload(builder1560.build());
            withLoadedImage(uri -> FilterActivity.startForResult(this, uri, 626, FilterCategory.FILTER));
        });
        catalogItemCrop.setOnClickListener(view -> {
            StatisticsEvent.Builder builder1331 = new StatisticsEvent.Builder(this, "ed_cnt_c000");
            builder1331.setMapId("crop");
            StatisticsUpload1331.upload(builder1331.build());
            StatisticsEvent.Builder builder1560 = new StatisticsEvent.Builder(this, "ed_cnt_c000");
            builder1560.setMapId("crop");
            StatisticsUpload1560.upload(builder1560.build());
            withLoadedImage(uri -> CropActivity.start(this, uri, 626));
        });
        catalogItemEmoji.setOnClickListener(view -> {
            StatisticsEvent.Builder builder1331 = new StatisticsEvent.Builder(this, "ed_cnt_c000");
            builder1331.setMapId("emoji");
            StatisticsUpload1331.upload(builder1331.build());
            StatisticsEvent.Builder builder1560 = new StatisticsEvent.Builder(this, "ed_cnt_c000");
            builder1560.setMapId("emoji");
            StatisticsUpload1560.upload(builder1560.build());
            withLoadedImage(uri -> EmojiActivity.start(this, uri, 626));
        });
        catalogItemEffects.setOnClickListener(view -> {
            StatisticsEvent.Builder builder1331 = new StatisticsEvent.Builder(this, "ed_cnt_c000");
            builder1331.setMapId("effect");
            StatisticsUpload1331.upload(builder1331.build());
            StatisticsEvent.Builder builder1560 = new StatisticsEvent.Builder(this, "ed_cnt_c000");
            builder1560.setMapId("effect");
            StatisticsUpload1560.upload(builder1560.build());
            withLoadedImage(uri -> FilterActivity.startForResult(this, uri, 626, FilterCategory.EFFECT));
        });
        // This purchase launch sets no pending flags, so onResume does not chain into saving
        // afterwards because of this click.
        vipMenuItem.setOnClickListener(view -> {
            ISubsService subsService = RouterHelper.getService(ISubsService.class);
            if (subsService != null) {
                StatisticsEvent.Builder builder1331 = new StatisticsEvent.Builder(this, "ed_cnt_c000");
                builder1331.setMapId("vip");
                StatisticsUpload1331.upload(builder1331.build());
                StatisticsEvent.Builder builder1560 = new StatisticsEvent.Builder(this, "ed_cnt_c000");
                builder1560.setMapId("vip");
                StatisticsUpload1560.upload(builder1560.build());
                subsService.launchSubsPurchase(this, 11);
            }
        });

        // An absent or empty input Uri opens the picker, whose result arrives as 2141. Otherwise
        // the given image is compressed directly.
        Intent intent = getIntent();
        Uri uri = intent.getParcelableExtra("key_input_image");
        if (uri == null || uri.equals(Uri.EMPTY)) {
            pickImage();
        } else {
            compressAndSetImage(uri);
        }

        // Every change of the working Uri redraws the image view.
        presenter.imageUriData.observe(this, this::showImage);
        // The image is redrawn as well, because whether the watermark is applied depends on the
        // VIP status.
        presenter.isVipUserData.observe(this, isVip -> {
            if (isVip) {
                vipMenuItem.setVisibility(View.GONE);
            } else {
                vipMenuItem.setVisibility(View.VISIBLE);
            }
            if (presenter.imageUriData.getValue() != null) {// 非VIP需要水印
                showImage(presenter.imageUriData.getValue());
            }
        });

        bannerAdContainer = findViewById(R.id.main_banner_ad);
        // onResume sets this back to false.
        BannerAdController.getInstance(this).setVisible(true);

        // Runs on an io scheduler thread so that the file deletion does not block the UI thread.
        Single.just(cacheDirPath).subscribeOn(Schedulers.io())
                .subscribe(path -> FileCacheCleaner.deleteFilesOlderThan(path, 86400000L)); // 删除1天前保存过的文件
    }

    /**
     * The picked image returns to onActivityResult under 2141. A cancelled pick finishes the
     * activity.
     */
    public final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2141);
    }

    public final void compressAndSetImage(Uri originImageUri) {
        // 防止太大的图片OOM
        SizeInfo size;
        // Reading the size can fail without storage permission. In that case the Uri is kept in
        // the intent and permission is requested under 254, so onPermissionsGranted can retry
        // through onReloadImage. Any other failure shows an error and ends the activity.
        try {
            size = ImageUtil.getImageSize(this, originImageUri);
        } catch (Exception e) {
            Log.e("MainActivity", "compressAndSetImage: ", e);
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                getIntent().putExtra("key_input_image", originImageUri);
                EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission_for_download), 254, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                ToastUtil.showText(getString(R.string.something_is_error) + e.getMessage(), 2000);
                finish();
            }
            return;
        }
        int width = size.getWidth();
        int height = size.getHeight();
        // Starts at original size and is replaced below once both dimensions are known.
        RequestBuilder<Bitmap> bmpRequestBuilder = ImageLoader.withActivity(this).asBitmap().load(originImageUri).override(Target.SIZE_ORIGINAL);
        Display disp = getWindowManager().getDefaultDisplay();
        Point outP = new Point();
        disp.getSize(outP);
        // Height is capped first, then width, and each step keeps the aspect ratio with integer
        // division. Example: on a 1080x1920 display the limits are 1404x2496, and a 3000x4000
        // image becomes 1872x2496, then 1404x1872.
        int maxWidth = (int) (outP.x * 1.3f);
        int maxHeight = (int) (outP.y * 1.3f);
        // A zero dimension means the size is unknown. The original-size load is kept, which also
        // avoids dividing by zero.
        if (height != 0 && width != 0) {
            if (height > maxHeight) {
                width = width * maxHeight / height;
                height = maxHeight;
            }
            if (width > maxWidth) {
                height = height * maxWidth / width;
                width = maxWidth;
            }
            bmpRequestBuilder = bmpRequestBuilder.override(width, height);
        }
        LoadingDialog waitDialog = new LoadingDialog();
        waitDialog.showInOrder(this);
        // submit() starts the load. Future::get then blocks on an io thread, and the bitmap is
        // saved under a timestamped name. doFinally closes the loading dialog on success and on
        // error alike.
        Single.just(bmpRequestBuilder.submit())
                .observeOn(Schedulers.io())
                .map(Future::get)
                .flatMap(bmp -> ImageSaver.save(this, cacheDirPath, "compress_" + System.currentTimeMillis(), bmp))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(waitDialog::cancel)
                .subscribe(new SingleObserver<Uri>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Uri value) {
                        // Setting the value triggers showImage through the observer before the
                        // optional filter page opens.
                        presenter.imageUriData.setValue(value);
                        openFilterPageIfRequested(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MainActivity", "onError: ", e);
                        showToast(getString(R.string.something_is_error));
                        finish();
                    }
                });
    }

    /**
     * Acts only when the launching intent carries go_filter_page set to true, and only on the
     * first successful compression.
     */
    public final void openFilterPageIfRequested(Uri imageUri) {
        if (!filterPageOpened && getIntent() != null) {
            if (getIntent().getBooleanExtra("go_filter_page", false)) {
                filterPageOpened = true;
                FilterActivity.start(this, imageUri, 626);
            }
        }
    }

    public final void showImage(Uri uri) {
        // Storing the Uri in the intent lets onReloadImage fall back to it.
        getIntent().putExtra("key_input_image", uri);
        RequestBuilder<Drawable> builder = ImageLoader.withActivity(this).load(presenter.imageUriData.getValue()).skipCache();
        // 非VIP需要水印
        if (!presenter.isVipUserData.getValue()) {
            builder = builder.transform(new WatermarkTransformation(R.mipmap.watermark_torvetec, 10, new Rect(0, 0, 30, 30), 1008.0f));
        }
        builder.into(mainImageView);
    }

    /**
     * Compresses the current working URI again, or the input image when none is set yet, as after
     * a reply under code 254.
     */
    public final void onReloadImage() {
        Uri uri = presenter.imageUriData.getValue();
        if (uri == null) {
            // Falls back to the Uri that compressAndSetImage put into the intent before it asked
            // for permission.
            uri = getIntent().getParcelableExtra("key_input_image");
        }
        compressAndSetImage(uri);
    }

    @Override
    public MainPresenter getPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Once storage access is granted, the compression that failed for lack of permission is
        // retried.
        if (requestCode == 254) {
            onReloadImage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Request codes 254 and 878 both lead to the rationale dialog, but only when
        // READ_EXTERNAL_STORAGE is permanently denied.
        if ((requestCode == 254 || requestCode == 878)
                && EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            StoragePermissionRationaleDialog dialog = new StoragePermissionRationaleDialog();
            dialog.setTitle(getString(R.string.request_storage_permission_for_download));
            dialog.showInOrder(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2141:
                // With no picked image there is nothing to edit, so the screen closes.
                if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                    finish();
                } else {
                    SaveDialogManager.getInstance(null).reset();
                    compressAndSetImage(data.getData());
                }
                break;
            case 626:
                // An edited image from any editor becomes the working Uri, and the observer
                // redraws it. The is_use_vip extra marks VIP use, which gates saving on a
                // subscription.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    SaveDialogManager.getInstance(null).reset();
                    presenter.imageUriData.setValue(data.getData());
                    if (data.getBooleanExtra("is_use_vip", false)) {
                        presenter.vipUsedData.setValue(true);
                    }
                    if (data.getBooleanExtra("is_use_vip", false)) {
                        presenter.vipUsedData.setValue(true);
                    }
                }
                break;
            case 254:
                // Permission is checked again on return. Without it the editor cannot read the
                // image and closes.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    onReloadImage();
                } else {
                    finish();
                }
                break;
            case 239:
                // A successful save closes the editor as well.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onItemClick(CommonDialog dialog, View view, int position) {
        String dialogName = dialog.getTag();
        int id = view.getId();
        // The tag matches the one used by showGiveUpDialog. The positive button discards the edit
        // and finishes, and the negative button only dismisses.
        if ("return dialog".equals(dialogName)) {
            if (id == R.id.dialog_positive) {
                dialog.cancel();
                finish();
            } else if (id == R.id.dialog_negative) {
                dialog.cancel();
            }
        }
    }

    /**
     * Clicks on this dialog come back through onItemClick under the tag "return dialog".
     */
    public final void showGiveUpDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder();
        builder.setMessage(getString(R.string.sure_give_up));
        builder.setPositiveText(getString(android.R.string.ok), R.drawable.bg_white_contour_ring);
        builder.setNegativeText(getString(android.R.string.cancel), R.drawable.bg_yellow_ring);
        builder.show(this, "return dialog");
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onAdLoaded(BaseAdBean ad) {
        View adView = null;
        // Only Facebook and AppLovin banner types yield a view, and any other ad throws.
        if (ad instanceof FacebookBannerAd) {
            adView = ((FacebookBannerAd) ad).getAdView();
        } else if (ad instanceof AppLovinBannerHolder) {
            adView = ((AppLovinBannerHolder) ad).getBanner();
        }
        if (adView == null) {
            throw new UnsupportedOperationException("Cannot support show " + ad);
        }
        // Earlier banners are cleared first. The view is then detached from any old parent,
        // because Android does not allow a view to be added to a second parent.
        clearBannerAd();
        if (adView.getParent() != null) {
            ((ViewGroup) (adView.getParent())).removeView(adView);
        }
        bannerAdContainer.addView(adView);
        BannerAdController.getInstance(this).show();
    }

    @Override
    public void onAdClicked(Object adTag) {
        // A click drops the current banner and asks the controller for a fresh one.
        releaseAdResources();
        BannerAdController.getInstance(this).refreshBanner();
    }

    public final void releaseAdResources() {
        clearBannerAd();
        BannerAdController.getInstance(null).release();
    }

    public final void clearBannerAd() {
        // Walks the container and removes children whose id is not main_banner_bg, so the
        // background view stays.
        for (int i = 0; i < bannerAdContainer.getChildCount(); i++) {
            View child = bannerAdContainer.getChildAt(i);
            if (child.getId() != R.id.main_banner_bg) {
                bannerAdContainer.removeView(child);
            }
        }
    }

    @Override
    public void loadAdFail() {

    }

    @Override
    public void onAdClosed(Object adTag) {

    }

    @Override
    public void onAdUnlocked(int type) {
        // A completed reward unlock continues straight into saving.
        startSave();
    }

    public final void startSave() {
        withLoadedImage(uri -> SaveActivity.startForResult(MainActivity.this, uri, 239));
    }

    /**
     * A null drawable means the image has not loaded yet, so the user is told to wait. An image
     * with either side of 100 px or less, such as 100x500, is rejected. Otherwise the action gets
     * the working Uri.
     */
    public final void withLoadedImage(Consumer<Uri> action) {
        Drawable drawable = mainImageView.getDrawable();
        if (drawable == null) {
            showToast(getString(R.string.loading));
        } else if (drawable.getIntrinsicWidth() <= 100 || drawable.getIntrinsicHeight() <= 100) {
            Toast.makeText(this, getString(R.string.this_image_is_under_the_min_size), Toast.LENGTH_SHORT).show();
        } else {
            action.accept(presenter.imageUriData.getValue());
        }
    }

    @Override
    public void onBackPressed() {
        showGiveUpDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ads are released only when the activity is finishing, not on an ordinary pause.
        if (isFinishing()) {
            releaseAdResources();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the two values written in onSaveInstanceState. The other pending flags start
        // out false in the new instance.
        if (savedInstanceState.getBoolean("use vip material", false)) {
            presenter.vipUsedData.setValue(true);
        }
        if (savedInstanceState.getBoolean("should popup wallpaper setting dialog", false)) {
            wallpaperDialogPending = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On entry, rating dialogs come first, then a pending save, then the reward dialog. Any
        // one that fires stops the rest.
        BannerAdController.getInstance(this).setVisible(false);
        if (fiveStarDialogPending) {
            FiveStarDialog dialog = FiveStarDialog.newInstanceIfEligible(this, "five_start", "2");
            // Once a rating dialog is created, every pending flag is dropped, so no save or reward
            // dialog follows on this resume.
            if (dialog != null) {
                fiveStarDialogPending = false;
                ratingPending = false;
                wallpaperDialogPending = false;
                rewardDialogPending = false;
                return;
            }
        }

        if (ratingPending) {
            FiveStarDialog dialog = FiveStarDialog.newInstanceIfEligible(this, "five_start", "3");
            if (dialog != null) {
                fiveStarDialogPending = false;
                ratingPending = false;
                wallpaperDialogPending = false;
                rewardDialogPending = false;
                return;
            }
        }

        // The rating flags are dropped here even when no dialog could be created, so each one is
        // tried on a single resume only.
        fiveStarDialogPending = false;
        ratingPending = false;

        if (wallpaperDialogPending) {
            // A pending save clears the reward flag and continues saving instead of offering the
            // reward dialog.
            wallpaperDialogPending = false;
            rewardDialogPending = false;
            startSave();
            return;
        }

        if (rewardDialogPending) {
            RewardDialog dialog = RewardDialog.newInstanceForType(this, "reward_dialog", RewardModelType.UNLOCK_PAY);
            if (dialog != null) {
                rewardDialogPending = false;
                return;
            }
        }

        rewardDialogPending = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // vipUsedData stays null until VIP material is used, so it is written only when set.
        if (presenter.vipUsedData.getValue() != null) {
            outState.putBoolean("use vip material", presenter.vipUsedData.getValue());
        }
        outState.putBoolean("should popup wallpaper setting dialog", wallpaperDialogPending);
    }
}
