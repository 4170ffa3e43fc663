/*
 * Shared activity base that adds status bar color, EasyPermissions forwarding, a retry button on
 * the error view, toast filtering and navigation bar setup on top of BaseActivity. Subclasses
 * supply the navigation bar style and receive the built NavigationBarHelper through the
 * INavigationBar methods. They also override onRetryClick and the two permission callbacks, which
 * do nothing here.
 */
package com.torvetec.module.common.base.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torvetec.module.framework.base.view.activity.BaseActivity;

import com.hd.wallpaper.backgrounds.R;
import core.module.base.common.ViewIds;
import app.ui.navbar.NavigationBarHelper;
import app.toast.ToastUtil;
import app.mvp.presenter.PresenterLifecycle;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 通用的Activity类,可以在这个类中实现所有app界面的通用业务处理逻辑
 */

public abstract class CommonActivity<P extends PresenterLifecycle> extends BaseActivity<P> implements INavigationBar, EasyPermissions.PermissionCallbacks {
    public TextView retryButton;

    @Override
    public int getStatusBarColor() {
        // A dark status bar gets color 0, which is fully transparent; otherwise the common
        // background color is used.
        if (isStatusBarDark()) {
            return 0;
        } else {
            return getResources().getColor(R.color.common_bg_color);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reports the outcome back to this activity through onPermissionsGranted
        // or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void showErrorView(int netConnect, String showErrorCnt) {
        super.showErrorView(netConnect, showErrorCnt);
        // The retry button is looked up and wired only once. If tv_retry is absent, the field
        // stays null and the lookup repeats on the next error.
        if (retryButton == null) {
            retryButton = findViewById(ViewIds.tv_retry);
            if (retryButton != null) {
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetryClick();
                    }
                });
            }
        }
    }

    public void onRetryClick() {

    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.showText(msg, 2000);
    }

    @Override
    public void setupViews() {
        NavigationBarStyle style = this.getNavigationBarStyle();
        if (style != null) {
            // Only NORMAL_OVERLAY changes the window; every other style, and a null style,
            // requests no extra feature.
            switch (style) {
                case NORMAL_OVERLAY: {
                    supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
                    break;
                }
            }
        }
        // getNavigationBarStyle is called a second time here, so a subclass should return the same
        // value on each call.
        setNavigationBar(new NavigationBarHelper(this, getSupportActionBar(), this.getNavigationBarStyle()));
    }
}
