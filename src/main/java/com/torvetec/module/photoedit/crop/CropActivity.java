/*
 * Lets the user crop one image to a chosen aspect ratio and passes the cropped copy, as a file
 * Uri, to CropResultObserver. The image comes from the launching Intent or, if there is none, from
 * the system picker. It is loaded into cropImageView, and the ratio list under it, backed by
 * ratios and selectedRatioIndex, sets the frame's aspect. Pressing OK cuts the frame's rect out of
 * the loaded bitmap on an I/O thread, writes it as a JPEG under the app's crop directory, then
 * closes the screen. Background work shares one CompositeDisposable that onDestroy disposes, and
 * banner ads are placed or removed through the ad listener callbacks.
 */
package com.torvetec.module.photoedit.crop;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnenor.ad.bean.BaseAdBean;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.dialog.CommonAlertDialog;
import com.torvetec.module.common.dialog.CommonDialog;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.common.dialog.StoragePermissionRationaleDialog;
import com.torvetec.module.common.dialog.reward.RewardModelType;

import app.ad.presenter2.AdListener;
import app.unlock.ad.WallpaperUnlockAd;
import app.ui.dialog.OnDialogItemClickListener;
import app.ui.navbar.NavigationBarHelper;
import app.config2.DrawableIds;
import app.config2.LayoutIds;
import com.editor.core.edit.MoreDrawableIds;
import app.config2.StringRes;
import app.config2.ViewIds;
import app.feature.ad.BannerAdController;
import app.feature.ad.InterstitialAdManager;
import app.crop.CropPresenter;
import app.crop.CropRatioItem;
import app.crop.CropResultObserver;
import app.cache.util.FileCacheCleaner;
import app.image.ImageLoader;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import ad.model.network.FacebookBannerAd;
import ad.source.adapter.AppLovinBannerHolder;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class CropActivity extends CommonActivity<CropPresenter> implements OnDialogItemClickListener, AdListener {
    private static final int REQ_CODE_SELECT_IMAGE = 3445;
    private static final int REQ_CODE_PERMISSION = 234;

    /**
     * Row order in the ratio list. Index 0 must be the Original entry, because loadImage replaces
     * that slot with the loaded image's real size.
     */
    public final List<CropRatioItem> ratios = new ArrayList<>();

    public CropImageView cropImageView;
    public TextView pixelTextView;
    public RatioAdapter ratioAdapter;
    /**
     * Index into ratios of the highlighted row, whose ratio the crop frame uses.
     */
    public int selectedRatioIndex;
    /**
     * Last Uri passed to loadImage, kept so loadInputImage can retry it once storage permission is
     * granted.
     */
    public Uri inputUri;
    public FrameLayout bannerContainer;

    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The extra key must match the one read in release. A null Uri there makes the screen open
     * the system picker instead.
     */
    public static Intent createIntent(AppCompatActivity context, Uri input) {
        return new Intent(context, CropActivity.class)
                .putExtra("key_input_image", input);
    }

    public static void start(AppCompatActivity activity, Uri input, int requestCode) {
        activity.startActivityForResult(createIntent(activity, input), requestCode);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_crop;
    }

    /**
     * The disposables of this screen's running work, which its result observer joins and leaves.
     */
    public static CompositeDisposable getDisposables(CropActivity activity) {
        return activity.disposables;
    }

    @Override
    public void release() {
        cropImageView = findViewById(ViewIds.crop_img);
        pixelTextView = findViewById(ViewIds.crop_pixel_tv);
        RecyclerView ratioRecyclerView = findViewById(ViewIds.crop_ratio);
        ratioRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter();
        ratioRecyclerView.setAdapter(ratioAdapter);

        // Keeps the size label in step with the frame; %.0f rounds, so a 1080.4 by 720.6 frame
        // shows "1080 x 721".
        cropImageView.setFrameChangeListener(cropRect -> {
            pixelTextView.setText(String.format(Locale.US, "%.0f x %.0f", cropRect.width(), cropRect.height()));
        });

        Uri inputImage = getIntent().getParcelableExtra("key_input_image");
        if (inputImage == null) {
            pickImage();
        } else {
            loadImage(inputImage);
        }

        bannerContainer = findViewById(ViewIds.crop_banner_ad);
        // The banner starts hidden; onAdLoaded shows it once an ad view arrives.
        BannerAdController.getInstance(this).setVisible(false);
    }

    @Override
    public void setNavigationBar(NavigationBarHelper navigationBar) {
        // delete cache files
        final String cropDir = getFilesDir() + "/crop";
        // Old crops are pruned off the main thread each time the navigation bar is set up. The
        // cutoff is 24 * 60 * 60 * 1000 = 86,400,000 ms.
        Single.just(cropDir).subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<String>() {

                    public Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Joining the shared composite lets onDestroy cancel the cleanup if the
                        // screen goes away first.
                        disposable = d;
                        disposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Leaves the composite once done, so finished work does not pile up in it;
                        // onError does the same.
                        disposables.remove(disposable);
                        // delete cache files whose life > 24h
                        FileCacheCleaner.deleteFilesOlderThan(s, 24 * 60 * 60 * 1000L);
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposables.remove(disposable);
                    }
                });

        navigationBar.setRightTitle(getString(android.R.string.ok));
        navigationBar.getRightTitle().setOnClickListener(v -> {
            // Both sides must exceed 100, so a 100 by 300 frame is rejected and nothing is saved.
            if (cropImageView.getFrameRect().width() <= 100 || cropImageView.getFrameRect().height() <= 100) {
                Toast.makeText(this, getString(StringRes.this_image_is_under_the_min_size), Toast.LENGTH_SHORT).show();
                return;
            }

            // show loading dialog
            final LoadingDialog loadingDialog = new LoadingDialog();
            // The dialog is kept in a final local so doFinally can close it whether the save
            // succeeds or fails.
            loadingDialog.showInOrder(this);
            // The bitmap is read from the view on the main thread at click time; it is cast to
            // BitmapDrawable, so the image is expected to have been set as a bitmap, as loadImage
            // does. Both map steps run on the I/O scheduler.
            Single.just(((BitmapDrawable)cropImageView.getDrawable()).getBitmap())
                    .observeOn(Schedulers.io())
                    .map(bitmap -> {
                        // get the crop bitmap
                        RectF frame = cropImageView.getFrameRect();

                        // The frame rect is used directly as pixel coordinates in the source
                        // bitmap, and the casts truncate, so a left edge of 10.7 starts the cut at
                        // column 10.
                        Bitmap result = Bitmap.createBitmap(
                                bitmap,
                                (int)frame.left,
                                (int)frame.top,
                                (int)frame.width(),
                                (int)frame.height(),
                                null,
                                false
                        );
                        return result;
                    })
                    .map(bitmap -> {
                        // save to file
                        File baseDirFile = new File(cropDir);

                        if (!baseDirFile.isDirectory() && !baseDirFile.exists()) {
                            if (!baseDirFile.mkdirs()) {
                                throw new IOException("cannot make dir");
                            }
                        }

                        // Named by the current time in milliseconds, so each save gets a new file
                        // that the 24-hour cleanup can later remove.
                        File resultFile = new File(cropDir, String.valueOf(System.currentTimeMillis()));

                        FileOutputStream outputStream = new FileOutputStream(resultFile);
                        // Quality 100 keeps JPEG loss as low as the format allows.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        // A file Uri is what flows on to CropResultObserver, which is delivered on
                        // the main thread.
                        return Uri.fromFile(resultFile);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        // dismiss the loading dialog and finish
                        if (loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                        }
                        // The screen finishes after both success and error, so the user never
                        // comes back to the cropper after pressing OK.
                        finish();
                    })
                    .subscribe(new CropResultObserver(this));
            // The unlock ad is only preloaded when the reward check passes; the interstitial below
            // is requested on every save.
            if (RewardModelType.UNLOCK_PAY.getModel().checkReward()) {
                WallpaperUnlockAd.getInstance(context, 4).loadAd();
            }

            InterstitialAdManager.getInstance(this).loadAd();
        });

        // The back arrow shares the confirm step with the hardware back key.
        navigationBar.getLeftButton().setOnClickListener(v -> showGiveUpDialog());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the storage request is handled; it reloads the Uri kept in inputUri.
        switch (requestCode) {
            case REQ_CODE_PERMISSION:
                loadInputImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQ_CODE_PERMISSION:
                // A rationale dialog appears only after a permanent denial; an ordinary denial
                // leaves the screen as is.
                if (EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    StoragePermissionRationaleDialog dialog = new StoragePermissionRationaleDialog();
                    dialog.setTitle(getString(StringRes.request_storage_permission_for_download));
                    dialog.showInOrder(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SELECT_IMAGE:
                // A cancelled pick, or one with no Uri, closes the screen, since there is nothing
                // to crop.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    loadImage(data.getData());
                } else {
                    finish();
                }
                break;
            case REQ_CODE_PERMISSION:
                // Checks the permission again when that request code comes back, then loads the
                // kept image or closes the screen.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    loadInputImage();
                } else {
                    finish();
                }
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ad cleanup is done only when the activity is really finishing, not on a plain pause; the
        // banner view is removed without releasing the controller, and its listener is cleared.
        if (isFinishing()) {
            hideAd(false);
            BannerAdController.getInstance(null).setListener(null);
        }
    }

    @Override
    public void onBackPressed() {
        showGiveUpDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any cleanup or save work still joined to the composite.
        disposables.dispose();
    }

    @Override
    public CropPresenter getPresenter() {
        return new CropPresenter(this);
    }

    public final void loadInputImage() {
        loadImage(inputUri);
    }

    public final void pickImage() {
        // The result comes back in onActivityResult under REQ_CODE_SELECT_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQ_CODE_SELECT_IMAGE);
    }

    public final void loadImage(Uri uri) {
        // Stored before loading, so a later loadInputImage retries this same Uri.
        this.inputUri = uri;
        // Loaded as a bitmap with no transformation and in ARGB_8888, so the view gets an
        // unaltered bitmap to cut from.
        ImageLoader.withActivity(this)
                .asBitmap()
                .load(uri)
                .dontTransform()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(new ImageViewTarget<Bitmap>(cropImageView) {
                    @Override
                    public void setResource(@Nullable Bitmap resource) {
                        // Swaps the placeholder Original entry for one carrying the real size.
                        // This assumes ratios is already filled, as restoreState does. A null
                        // resource gives a 0 by 0 entry, the same as the placeholder.
                        ratios.remove(0);
                        if (resource == null) {
                            ratios.add(0, new CropRatioItem(0, 0, getString(StringRes.original), DrawableIds.cutting_original));
                        } else {
                            ratios.add(0, new CropRatioItem(
                                    resource.getWidth(),
                                    resource.getHeight(),
                                    getString(StringRes.original),
                                    DrawableIds.cutting_original
                            ));
                        }
                        // The view gets the bitmap before selectRatio(0), so the Original ratio is
                        // applied to the new image.
                        cropImageView.setImageBitmap(resource);
                        // Each finished load resets the selection to Original.
                        selectRatio(0);
                    }
                });
    }

    public final void selectRatio(int index) {
        // The old and new rows are both rebound so the highlight moves; going from 0 to 2 redraws
        // rows 0 and 2. Picking the current row just rebinds it twice.
        int last = selectedRatioIndex;
        this.selectedRatioIndex = index;
        ratioAdapter.notifyItemChanged(last);
        ratioAdapter.notifyItemChanged(selectedRatioIndex);
        // The frame follows the ratio of the newly selected item.
        cropImageView.setRatio(ratios.get(selectedRatioIndex).getRatio());

        // Each selection, including the automatic one after a load, uploads an event tagged with
        // the item's title.
        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(this, "ed_cut_a000");
        builder.setMapId(ratios.get(selectedRatioIndex).getTitle());
        StatisticsUpload1331.upload(builder.build());
    }

    public final void showGiveUpDialog() {
        // Answers are handled in onItemClick, which this activity implements.
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder();
        builder.setMessage(getString(StringRes.sure_give_up));
        builder.setPositiveText(getString(android.R.string.ok), MoreDrawableIds.bg_white_contour_ring);
        builder.setNegativeText(getString(android.R.string.cancel), MoreDrawableIds.bg_yellow_ring);
        builder.show(this, "return dialog");
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Six fixed entries. The first two use 0 by 0; Original is later replaced by the loaded
        // size, and Free keeps 0 by 0.
        ratios.add(new CropRatioItem(0, 0, getString(StringRes.original), DrawableIds.cutting_original));
        ratios.add(new CropRatioItem(0, 0, getString(StringRes.free), DrawableIds.cutting_free));
        ratios.add(new CropRatioItem(1, 1, "1 x 1", DrawableIds.cutting_1x1));
        ratios.add(new CropRatioItem(3, 4, "4 x 3",DrawableIds.cutting_3x4));
        ratios.add(new CropRatioItem(2, 3, "3 x 2", MoreDrawableIds.cutting_2x3));
        ratios.add(new CropRatioItem(9, 16, "16 x 9", MoreDrawableIds.cutting_9x16));
        // Starts on Original, matching the reset that loadImage does.
        selectedRatioIndex = 0;
    }

    @Override
    public void onItemClick(CommonDialog dialog, View v, int position) {
        // OK closes the dialog and leaves the screen without saving; Cancel only closes the
        // dialog.
        if (v.getId() == ViewIds.dialog_positive) {
            dialog.cancel();
            finish();
        } else if (v.getId() == ViewIds.dialog_negative) {
            dialog.cancel();
        }
    }

    public final void hideAd(boolean destroy) {
        // Only a destroying hide releases the banner controller; both kinds remove the ad view
        // from the container.
        if (destroy) {
            BannerAdController.getInstance(this).release();
        }
        removeBannerAdView();
    }

    public final void removeBannerAdView() {
        // Removes at most one view per call: the first child that is not the background view. The
        // return also avoids walking indexes that shift after a removal.
        for (int i = 0; i < bannerContainer.getChildCount(); i++) {
            View child = bannerContainer.getChildAt(i);
            if (child.getId() != ViewIds.filter_banner_bg) {
                bannerContainer.removeView(child);
                return;
            }
        }
    }

    @Override
    public void onReady() {
        // do nothing
    }

    @Override
    public void loadAdFail() {

    }

    @Override
    public void onAdLoaded(BaseAdBean adBean) {
        View adView;
        // Only the Facebook and AppLovin banner types are handled; any other bean throws.
        if (adBean instanceof FacebookBannerAd) {
            adView = ((FacebookBannerAd) adBean).getAdView();
        } else if (adBean instanceof AppLovinBannerHolder) {
            adView = ((AppLovinBannerHolder) adBean).getBanner();
        } else {
            throw new UnsupportedOperationException("Cannot resolve adBean with " + adBean);
        }
        removeBannerAdView();
        // An Android view can have just one parent, so it is detached from any earlier container
        // before addView.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // The old ad view is removed first, so the container holds the background plus at most
        // this one ad.
        bannerContainer.addView(adView);
        BannerAdController.getInstance(this).show();
    }

    @Override
    public void onAdClosed(Object tag) {
        // do nothing
    }

    @Override
    public void onAdClicked(Object tag) {
        // A click releases the current banner and clears its view, then asks the controller for a
        // fresh one.
        hideAd(true);
        BannerAdController.getInstance(this).refreshBanner();
    }

    /**
     * Reads the outer ratios list and selectedRatioIndex directly, so any change to them needs a
     * notify call to show.
     */
    public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull RatioViewHolder holder, int position) {
            // The row is drawn as selected only when its position equals selectedRatioIndex.
            holder.bind(ratios.get(position), selectedRatioIndex == position);
        }

        @Override
        public int getItemCount() {
            return ratios.size();
        }

        @NonNull
        @Override
        public RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(CropActivity.this).inflate(LayoutIds.item_crop_ratio, parent, false);
            return new RatioViewHolder(itemView);
        }

        public class RatioViewHolder extends RecyclerView.ViewHolder {

            public ImageView ratioImage;
            public TextView ratioLabel;

            public RatioViewHolder(@NonNull View itemView) {
                super(itemView);
                ratioImage = itemView.findViewById(ViewIds.item_ratio_img);
                ratioLabel = itemView.findViewById(ViewIds.item_ratio_tv);

                itemView.setOnClickListener(v -> {
                    // The position is negative while the adapter has pending changes; such clicks
                    // are ignored.
                    int index = getAdapterPosition();
                    if (index < 0) {
                        return;
                    }
                    selectRatio(index);
                });
            }

            public void bind(CropRatioItem cropRatioItem, boolean selected) {
                ratioImage.setImageResource(cropRatioItem.getIconRes());
                ratioLabel.setText(cropRatioItem.getTitle());
                // The icon's drawable and the label get one tint when selected and another when
                // not; SRC_IN keeps the icon's shape and replaces its color.
                if (selected) {
                    ratioImage.getDrawable().setColorFilter(Color.parseColor("#F5A623"), PorterDuff.Mode.SRC_IN);
                    ratioLabel.setTextColor(Color.parseColor("#f5a623"));
                } else {
                    ratioImage.getDrawable().setColorFilter(Color.parseColor("#62666A"), PorterDuff.Mode.SRC_IN);
                    ratioLabel.setTextColor(Color.parseColor("#62656a"));
                }
            }
        }
    }
}
