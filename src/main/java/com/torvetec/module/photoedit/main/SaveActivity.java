/*
 * Screen that previews the image passed as intent data and either saves it to the gallery or
 * writes a copy under the app's files directory and shares it. The presenter's LiveData drive the
 * screen: needWaterMark decides whether the preview and the exported bitmap carry a watermark, and
 * removeWaterMarkVisible toggles the button that opens the subscription page. Saving and sharing
 * both start from loadProcessedBitmap on an io thread. Each shows a LoadingDialog, returns to the
 * UI thread through runOnUiThread, and cancels the dialog in doFinally whether the work succeeds
 * or fails.
 */
package com.torvetec.module.photoedit.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.common.dialog.StoragePermissionRationaleDialog;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.photoedit.filter.FilterSavedAdActivity;

import app.router.RouterHelper;
import app.ui.navbar.NavigationBarHelper;
import com.app.module.common.util.ImageSaver;
import app.wallpaper.ShareUtil;
import app.config2.DrawableIds;
import app.config2.LayoutIds;
import app.config2.StringRes;
import app.config2.ViewIds;
import app.cache.util.FileCacheCleaner;
import app.watermark.WatermarkTransformation;
import app.image.ImageLoader;
import app.image.request.RequestBuilder;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1560;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

public class SaveActivity extends CommonActivity<SavePresenter> {

  /**
   * Puts the image Uri in the intent data, where release reads it back into presenter.sourceUri;
   * the caller gets RESULT_OK on requestCode only after a successful gallery save.
   */
  public static void startForResult(Activity activity, Uri uri, int requestCode) {
    Intent intent = new Intent(activity, SaveActivity.class);
    intent.setData(uri);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Directory for shared copies, built in restoreState; shareImage writes into it and release
   * prunes files older than a day.
   */
  public String exportPath;
  public View removeWaterMarkView;
  public ImageView previewView;

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    // 878 is the code that checkWritePermissionAndSave passes to
    // EasyPermissions.requestPermissions, so a grant resumes the save the user asked for.
    if (requestCode == 878) {
      saveToPhoto();
    }
  }

  @Override
  public void release() {
    // Seeds the presenter with the intent Uri before the observers below are attached, so the
    // first needWaterMark emission already has a source to load.
    presenter.sourceUri.setValue(getIntent().getData());

    removeWaterMarkView = findViewById(ViewIds.save_remove_water_mark);

    previewView = (ImageView) findViewById(ViewIds.save_preview);
    Button saveToPhotoBn = (Button) findViewById(ViewIds.save_save_to_photo);
    Button shareBn = (Button) findViewById(ViewIds.save_share);

    removeWaterMarkView.setOnClickListener(v->showVipPage());
    saveToPhotoBn.setOnClickListener(v->checkWritePermissionAndSave());
    shareBn.setOnClickListener(v->shareImage());

    // Reloads the preview on every watermark change, for example when the presenter flips
    // needWaterMark to false after the user subscribes and comes back. With a watermark, FitCenter
    // runs first, so the mark is drawn on the scaled image; without one, the plain image is
    // loaded.
    presenter.needWaterMark.observe(this, e->{
      RequestBuilder<Drawable> b = ImageLoader.withActivity(this)
          .load(presenter.sourceUri.getValue());

      if(e) {
        b = b.transforms(
            new FitCenter(),
            new WatermarkTransformation(DrawableIds.watermark_torvetec, 10, new Rect(0, 0, 30, 30))
        );
      }


      b.into(previewView);
    });
    presenter.removeWaterMarkVisible.observe(this, e -> {
      // A null value counts as visible, so the remove-watermark button shows until the presenter
      // sends false.
      if (e == null || e) {
        removeWaterMarkView.setVisibility(View.VISIBLE);
      } else {
        removeWaterMarkView.setVisibility(View.GONE);
      }

    });

    // Fire-and-forget cleanup on an io thread that deletes share files in exportPath older than
    // TimeUnit.DAYS.toMillis(1) = 86,400,000 ms; nothing waits for it.
    Single.just(exportPath)
        .subscribeOn(Schedulers.io())
        .subscribe(p -> FileCacheCleaner.deleteFilesOlderThan(p, TimeUnit.DAYS.toMillis(1)));

    StatisticsUpload1560.upload(
        new StatisticsEvent.Builder(this, "save_f000").build()
    );
  }

  @Override
  public void onReady() {

  }

  @Override
  public int getLayoutId() {
    return LayoutIds.activity_save;
  }

  @Override
  public void setNavigationBar(NavigationBarHelper navigationBar) {
    navigationBar.getLeftButton().setOnClickListener(v -> finish());
  }

  @Override
  public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
    return INavigationBar.NavigationBarStyle.NORMAL;
  }

  @Override
  public void restoreState(Bundle state) {
    exportPath = getFilesDir() + "/exportPhoto";
  }

  @Override
  public SavePresenter getPresenter() {
    return new SavePresenter(this);
  }

  /**
   * Builds the bitmap that save and share write out. submit().get() blocks, which is why the map
   * runs after observeOn(Schedulers.io()). When needWaterMark holds true, the watermark transform
   * is applied with an extra 336*3f argument that the preview call does not pass.
   */
  public final Single<Bitmap> loadProcessedBitmap() {
    return Single.just(presenter.sourceUri.getValue())
        .observeOn(Schedulers.io())
        .map(u -> {
          RequestBuilder<Bitmap> b = ImageLoader.withActivity(this)
              .asBitmap()
              .load(u);

          Boolean needWaterMark = presenter.needWaterMark.getValue();
          if (needWaterMark) {
              b = b.transform(
                  new WatermarkTransformation(DrawableIds.watermark_torvetec, 10, new Rect(0, 0, 30, 30), 336*3f)
              );
          }

          return b.submit().get();
        });
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    // Same request code as the permission request. The rationale dialog is shown only when the
    // check on WRITE_EXTERNAL_STORAGE passes.
    if (requestCode == 878) {
      // 用户拒绝了权限申请
      if (EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // Reached only after a permanent denial; an ordinary denial leaves the save undone without
        // further UI.
        StoragePermissionRationaleDialog d = new StoragePermissionRationaleDialog();
        d.setTitle(getString(StringRes.request_storage_permission_for_download));
        d.showInOrder(this);
      }
    }
  }

  public final void showVipPage() {
    // Opens the purchase flow with request code 17; on return the presenter's ON_RESUME check
    // hides the watermark if the user is now subscribed.
    RouterHelper.getService(ISubsService.class)
        .launchSubsPurchase(SaveActivity.this, 17);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Resumes the save when a screen started with request code 12679 returns and
    // READ_EXTERNAL_STORAGE is held.
    if(requestCode == 12679 && EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
      saveToPhoto();
    }
  }

  public final void saveToPhoto() {
    LoadingDialog loadingDialog = new LoadingDialog();
    loadingDialog.showInOrder(this);

    // In the (u, t) callback u is null whenever the chain errors, so any failure along the chain
    // ends in the save_failed toast.
    loadProcessedBitmap()
        .flatMap(b-> ImageSaver.saveToGallery(this, b))
        .observeOn(Schedulers.from(this::runOnUiThread))
        .doFinally(loadingDialog::cancel)
        .subscribe((u, t) -> {
          if (u != null) {
            // On success it opens the ad screen with 2, logs the event, returns RESULT_OK and
            // finishes; the SHOW_DIALOG broadcast still goes out because finish() only schedules
            // the close.
            FilterSavedAdActivity.start(this, 2);
            StatisticsUpload1560.upload(new StatisticsEvent.Builder(
                this,
                "save_loc_a000"
            ).build());
            setResult(Activity.RESULT_OK);
            finish();

            sendBroadcast(new Intent("SHOW_DIALOG"));
          } else {
            Toast.makeText(
                this,
                getString(StringRes.save_failed),
                Toast.LENGTH_SHORT
            ).show();
          }
        });
  }

  public final void checkWritePermissionAndSave() {
    // From Android 10 on, or if the permission is already held, the save runs at once. Otherwise
    // the save continues from the 878 callback.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      saveToPhoto();
    } else {
      EasyPermissions.requestPermissions(this, getString(StringRes.request_storage_permission_for_download), 878, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
  }

  public final void shareImage() {

    LoadingDialog loadingDialog = new LoadingDialog();
    loadingDialog.showInOrder(this);

    // Names each copy share_ plus the current millis, so repeated shares do not overwrite one
    // another.
    loadProcessedBitmap()
        .flatMap(b-> ImageSaver.save(this, exportPath, "share_" + System.currentTimeMillis(), b))
        .observeOn(Schedulers.from(this::runOnUiThread))
        .doFinally(loadingDialog::cancel)
        .subscribe((uri, t) -> {
          // An error ends in the set_failed toast; otherwise the saved Uri's path is handed to
          // ShareUtil.
          if (t != null) {
            showToast(getString(StringRes.set_failed));
            return;
          }

          StatisticsUpload1560.upload(new StatisticsEvent.Builder(
              this,
              "save_share_a000"
          ).build());
          ShareUtil.share(SaveActivity.this, uri.getPath(), getString(StringRes.share));
        });
  }
}
