/*
 * Base activity for subscription pages: it reads the subscription config, the serialized
 * SubsEventCallback and the extra params from the launching intent, places the close button as the
 * config says, and listens for the home key. The back key, close button and home key each report
 * through SubsEventCallback.onExit with an ExitStatus and the subclass's elapsed time. finish
 * first runs backToHome, which can navigate home and later post an EmptyHolder event. Lifecycle
 * flags track whether the page is resumed and whether its state was saved; the saved flag decides
 * if the callback registration is destroyed.
 */
package com.torvetec.module.subscription.vip.view;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cs.bd.subscribe.client.custom.ExitStatus;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.subscription.vip.bean.SubsEventCallback;

import app.empty.EventManager;
import app.router.RouterHelper;
import app.thread.TaskDispatcher;
import app.util.log.LogUtils;
import app.pixel.base.subscription.Drawables;
import app.pixel.base.subscription.ViewIds;
import app.ad.interstitial.VipAdDelayHandler;
import app.ad.util.EmptyHolder;

/**
 * Theme: 订阅入口基类
 */
public abstract class BaseSubsActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Set only in restoreState; most methods here dereference it with no null check, so they
     * depend on restoreState having run and on onDestroy not yet having cleared it.
     */
    public SubscribeData subsConfig;
    public SubsEventCallback eventCallback;
    public Bundle extraParams;

    /**
     * Registered by registerHomeKeyReceiver and unregistered in onDestroy, where it is nulled
     * afterwards.
     */
    public BroadcastReceiver closeReceiver;
    /**
     * Set in onSaveInstanceState and cleared in onResume; onDestroy reads it to keep the callback
     * registration for a page whose state was saved.
     */
    public boolean instanceSaved = false;
    public boolean resumed;

    /** 获取已经运行的时间 */
    public abstract long getElapsedTime();

    public static Context resolveContext(BaseSubsActivity inst) {
        return inst.context;
    }

    public static Context resolveReceiverContext(BaseSubsActivity inst) {
        return inst.context;
    }

    public static Context resolveComponentContext(BaseSubsActivity inst) {
        return inst.context;
    }

    @Override
    public void release() {
        // Both steps read eventCallback and subsConfig, so they need the fields restoreState
        // fills.
        setupBackButton();
        setupReceiver();
    }

    /** 获取数据 */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        // 获取当前的订阅信息
        subsConfig = (SubscribeData) getIntent().getSerializableExtra("subs_config");
        eventCallback = (SubsEventCallback) getIntent().getSerializableExtra("subs_event_callback");
        extraParams = getIntent().getBundleExtra("subs_extra_params");
         LogUtils.logTrace("CurrentSubsData", subsConfig.getCloseButtonPosition() + "");
    }

    @Override
    public void finish() {
        // backToHome runs before the framework finish, so every finish of a page flagged
        // is_back_to_home issues the home navigation and the delayed EmptyHolder post.
        backToHome();
        super.finish();
    }

    /** 返回首页 */
    public final void backToHome() {
        // With no extra params there is nothing to check, and finish just closes the page.
        if (extraParams == null) {
            return;
        }

        if (extraParams.getBoolean("is_back_to_home", false)) { // If enter SubsPage from other pages, go back to home page.
            // 延迟通知订阅页关闭
            TaskDispatcher.getInstance().postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    // EmptyHolder is posted on the main thread 2000 ms later; a VipSubsActivity
                    // that registered itself with EventManager finishes when it receives it.
                    EventManager.getInstance().post(new EmptyHolder());
                }
            }, 2000L);
            // 进首页
            int scene = eventCallback.getScene();
            // Scenes 1, 7 and 12 pass is_enter_from_subs_page to the home screen; other scenes
            // navigate without extras.
            if (scene == 1
                    || scene == 7
                    || scene == 12) {
                Bundle data = new Bundle();
                data.putBoolean("is_enter_from_subs_page", true);
                RouterHelper.navigateWithBundle("/main", "/homeActivity", data);
            } else {
                RouterHelper.navigate("/main", "/homeActivity");
            }
            new VipAdDelayHandler(context).triggerShow();
        }
    }

    public void setupBackButton() {
        ImageView backButton = findViewById(ViewIds.subscription_activity_iv_back_btn);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) backButton
                .getLayoutParams(); // 设置关闭按钮的属性

        // Style 17 swaps in its own close icon; the position handling below still applies.
        if (eventCallback.getStyle() == 17) {
            backButton.setImageResource(Drawables.subs_vip_style17_close);
        }

        // Close positions: 1 hides the button, 2 shows it after 5000 ms, 3 moves it to the right
        // edge for a FrameLayout or RelativeLayout parent and shows it, and 4 shows it at once.
        // Any other value leaves the layout's visibility unchanged.
        switch (subsConfig.getCloseButtonPosition()) {
            case 1:
                backButton.setVisibility(View.GONE);
                break;
            case 2:
                backButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backButton.setVisibility(View.VISIBLE);
                    }
                }, 5000L);
                break;
            case 3:
                if (lp instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) lp).gravity = Gravity.RIGHT;
                } else if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                            RelativeLayout.TRUE);
                }
                backButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                backButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Setting the params again makes the gravity or rule change from position 3 take effect.
        backButton.setLayoutParams(lp);
        backButton.setOnClickListener(this);
    }

    public void setupReceiver() {
        registerHomeKeyReceiver(); // 注册HOME事件
    }

    @Override
    public void onBackPressed() {
        // A hijacked back key is swallowed: no exit statistic and no super call, so the page stays
        // open.
        if (subsConfig.isIfHijackReturnKey()) {
            return;
        } else {
            eventCallback.onExit(this, ExitStatus.BACK_BUTON, getElapsedTime()); // 统计
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.subscription_activity_iv_back_btn) {
            onCloseButtonClicked();
        }
    }

    public void onCloseButtonClicked() {
        eventCallback.onExit(this, ExitStatus.CLOSE_BUTTON, getElapsedTime()); // 统计
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        subsConfig = null;
        if (!instanceSaved) { // 未保存实例状态时才销毁回调
            eventCallback.destroy(); // 销毁对应回调
        }
        // The handle is dropped either way; when state was saved, the recreated page deserializes
        // its own copy with the same id from the intent.
        eventCallback = null;
    }

    @Override
    public void onPause() {
        // resumed gates the home-key relaunch in the receiver.
        this.resumed = false;
        super.onPause();
    }

    public static boolean isResumed(BaseSubsActivity inst) {
        boolean ret;
        {
            ret = inst.resumed;
        }
        return ret;
    }

    @Override
    public void onResume() {
        this.resumed = true;
        // Coming back to the foreground clears the saved flag, so onDestroy may destroy the
        // callback again.
        this.instanceSaved = false;
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        instanceSaved = true;
    }

    // 监听home按钮
    public final void registerHomeKeyReceiver() {
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Home presses arrive as ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey"; any
                // other action or reason is ignored.
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null && reason.equals("homekey")) {
                        // Without home-key hijacking, the press is only reported as a HOME_BUTTON
                        // exit with duration 0; the page is not finished here.
                        if (!subsConfig.isIfHijackHomeKey()) {
                            eventCallback.onExit(resolveContext(BaseSubsActivity.this), ExitStatus.HOME_BUTTON, 0L); // 统计
                            return;
                        }
                        // When hijacking, a page that is not resumed does nothing.
                        if (!isResumed(BaseSubsActivity.this)) {
                            return;
                        }
                        // The relaunch intent targets the class of this activity's context as a
                        // launcher entry in a new task and is sent through an immutable
                        // PendingIntent; a send failure is only logged.
                        Intent i = new Intent();
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setAction(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        i.setComponent(new ComponentName(
                                resolveReceiverContext(BaseSubsActivity.this),
                                resolveComponentContext(BaseSubsActivity.this).getClass()));
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, PendingIntent.FLAG_IMMUTABLE);
                        try {
                            pendingIntent.send();
                        } catch (Exception e) {
                            LogUtils.logError("Subscription", "e = " + e.toString());
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // RECEIVER_EXPORTED lets broadcasts sent from outside the app, such as this system one,
        // reach the receiver.
        registerReceiver(closeReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }
}
