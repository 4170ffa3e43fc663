/*
 * Base for activities that pair with a presenter and a switchable multi-state layout. onCreate
 * applies full-screen mode, view setup through ViewHelper, the status bar and the immersive flags
 * in that order. It then starts a presenter if one is already set and registers the activity in a
 * static list. onDestroy removes the activity from that list, destroys the presenter and detaches
 * the activity from DialogManager, while onResumeFragments lets DialogManager show queued dialogs.
 * The show methods forward fixed state codes to the attached StateListener and only log when none
 * is attached.
 */
package com.torvetec.module.framework.base.view.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import app.mvp.presenter.PresenterLifecycle;
import app.mvp.view.ViewHelper;
import app.mvp.view.activity.ActivityView;
import app.mvp.view.dialog.DialogManager;
import app.state.StateListener;
import app.util2.StatusBarUtils;
import app.util.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity<P extends PresenterLifecycle> extends AppCompatActivity
        implements ActivityView<P> {
    /**
     * Shared by all subclasses; each activity stays listed, and strongly referenced, from the end
     * of its onCreate until its onDestroy.
     */
    public static List<BaseActivity> activities = new ArrayList<>();
    public Context context;
    public P presenter;
    // 多状态布局
    public StateListener multiStateLayout;

    public static BaseActivity getTopActivity() {
        if (activities.size() > 0) {
            // If A is created and then B, this returns B until B is destroyed, after which it
            // returns A again.
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    /**
     * 获取状态栏颜色（返回状态栏显示的颜色）
     *
     * @return 颜色
     */
    public @ColorInt
    abstract int getStatusBarColor();

    /**
     * 获取状态栏字体是否是黑色
     *
     * @return true是黑色，false为白色
     */
    public boolean isStatusBarDark() {
        return false;
    }

    /**
     * 是否全屏
     *
     * @return true全屏
     */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * 是否沉浸式
     *
     * @return true沉浸式
     */
    public boolean isImmersive() {
        return false;
    }

    /**
     * 隐藏虚拟按键
     */
    public void setImmersiveMode() {
        // SDK 19 is the first level that has SYSTEM_UI_FLAG_IMMERSIVE_STICKY; on lower levels
        // nothing changes.
        if ((isImmersive() || isFullScreen()) && Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();

            int uiOptions;
            // ORing with the current flags keeps any visibility flags already set on the decor
            // view.
            uiOptions = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 初始化状态栏.
     */
    public final void initStatusBar() {
        // Full-screen activities leave the status bar alone, since initFullScreen has already
        // hidden it with FLAG_FULLSCREEN.
        if (isFullScreen()) {
            return;
        }

        StatusBarUtils.setTransparentStatusBar(this,
                getStatusBarColor(), isStatusBarDark());
    }

    /**
     * 初始化全屏.
     */
    public final void initFullScreen() {
        if (isFullScreen()) {
            // 去掉标题栏,全屏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public void showContent() {
        if (multiStateLayout == null) {
            LogUtils.logError("BaseView", "mMultiStateLayout is null.");
            return;
        }
        // Each show method passes its own fixed code: 1 here, 2 from showEmptyView, 3 from
        // showErrorView and 4 from showLoadingView. The StateListener decides what each code
        // displays.
        multiStateLayout.switchState(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initFullScreen();
        ViewHelper.initActivity(this, savedInstanceState);
        initStatusBar();
        setImmersiveMode();
        // The presenter is started only if it was assigned before this point, for example through
        // setPresenter; otherwise this class never calls start.
        if (presenter != null) {
            presenter.start();
        }
        // Added last, so getTopActivity does not return this activity while its onCreate is still
        // running.
        activities.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed right away so that getTopActivity stops returning a destroyed activity.
        activities.remove(this);
        if (presenter != null) {
            presenter.destroy();
            // Nulled so that no later call can reach the destroyed presenter.
            presenter = null;
        }
        DialogManager.getInstance().removeActivity(this);
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Runs on each resume once the fragments are resumed, giving dialogs that were queued
        // through BaseDialog.showInOrder their chance to be shown for this activity.
        DialogManager.getInstance().showNextDialog(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Reapplied on regaining focus because the system clears the hide-navigation flag when
            // the user interacts with the screen.
            setImmersiveMode();
        }
    }

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> [多状态布局管理] <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    /**
     * 绑定多状态布局.
     *
     * @param multiStateLayout 多状态布局
     */
    @Override
    public void attachPresenter(StateListener multiStateLayout) {
        this.multiStateLayout = multiStateLayout;
    }

    @Override
    public void showEmptyView() {
        if (multiStateLayout == null) {
            LogUtils.logError("BaseView", "mMultiStateLayout is null.");
            return;
        }
        multiStateLayout.switchState(2);
    }

    @Override
    public void showErrorView(int errorCode, String reason) {
        // The code and reason are logged even when no layout is attached.
        LogUtils.logError("BaseView", "errorCode = " + errorCode + "; reason = " + reason);
        if (multiStateLayout == null) {
            LogUtils.logError("BaseView", "mMultiStateLayout is null.");
            return;
        }
        multiStateLayout.switchState(3);
    }

    @Override
    public void showLoadingView() {
        if (multiStateLayout == null) {
            LogUtils.logError("BaseView", "mMultiStateLayout is null.");
            return;
        }
        multiStateLayout.switchState(4);
    }
    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< [End] 多状态布局管理 >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
}
