/*
 * Static helpers that find the Activity, Application or Intent behind a Context or a View.
 * getHostContext unwraps up to two ContextWrapper layers looking for an Application, Activity or
 * Service, and getApplication builds on it. The View overloads walk up the view hierarchy and test
 * each view's context. Each helper returns null when nothing matches, so callers must handle null.
 */
package com.torvetec.module.framework.dummy;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.cs.bd.commerce.util.LogUtils;

/**
 * Context工具类,用于管理Context信息
 */
public class ContextUtil {

    /**
     * Log tag used by getHostContext.
     */
    public static final String TAG = "ContextHelper";

    /**
     * 将Context转换成Activity
     */
    public static Activity getActivity(Context context) {
        // This is only a direct type check. Unlike getHostContext, a ContextWrapper around an
        // Activity, such as a ContextThemeWrapper, gives null here.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * 将Context转换成android Application
     */
    @Nullable
    public static Application getApplication(Context context) {
        // The Application comes from the host's getApplicationContext. If that result is not
        // itself an Application instance, for example a wrapper, the method returns null.
        Context hostContext = getHostContext(context);
        Context appContext = null;
        if(hostContext != null) {
            appContext = hostContext.getApplicationContext();
        }
        if(appContext instanceof Application) {
            return (Application) appContext;
        }
        return null;
    }

    /**
     * 增强版根据context 获取 宿主context,可获取 application ,Activity,Service
     */
    @Nullable
    public static Context getHostContext(Context context) {
        Context hostContext = null;
        try {
            // The context itself is checked first, then its base context, then the base of that
            // base. A wrapper around a wrapper around an Activity returns the Activity, while
            // three wrapper layers return null. A null context fails every instanceof test and
            // gives null.
            if(context instanceof Application
                || context instanceof Activity
                || context instanceof Service) {
                hostContext = context;
            }
        } catch (Throwable e) {
            LogUtils.d(TAG, "getHostContext-> 获取HostContext时发生异常", e);
        }
        if(hostContext != null) {
            return hostContext;
        }
        // Only a ContextWrapper exposes getBaseContext, so any other non-host context stops here
        // with null.
        if(context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if(baseContext instanceof Application
                || baseContext instanceof Activity
                || baseContext instanceof Service) {
                hostContext = baseContext;
            }

            if(hostContext != null) {
                return hostContext;
            }

            if(baseContext instanceof ContextWrapper) {
                Context baseBaseContext = ((ContextWrapper) baseContext).getBaseContext();
                if(baseBaseContext instanceof Application
                    || baseBaseContext instanceof Activity
                    || baseBaseContext instanceof Service) {
                    hostContext = baseBaseContext;
                }
            }

            if(hostContext != null) {
                return hostContext;
            }
        }
        return hostContext;
    }

    /**
     * 根据context 获取 intent
     */
    @Nullable
    public static Intent getIntent(Context context) {
        // Uses the direct-Activity check, so a wrapped Activity context gives no Intent.
        Activity activity = getActivity(context);
        if(activity != null) {
            return activity.getIntent();
        }
        return null;
    }

    /**
     * 根据view 获取 Activity
     */
    @Nullable
    public static Activity getActivity(View view) {
        Activity activity = null;
        // Stops at the first view in the chain whose own context is directly an Activity. Because
        // getActivity(Context) does not unwrap, a view with a wrapped context is skipped and the
        // walk moves on to its parent. A null view returns null at once.
        while(view != null) {
            activity = getActivity(view.getContext());
            if(activity != null) {
                break;
            }
            // 根 View 的 parent 不是 View（如 ViewRootImpl）
            if(!(view.getParent() instanceof View)) {
                break;
            }
            view = (View) view.getParent();
        }
        return activity;
    }

    /**
     * 根据view 获取 intent
     */
    @Nullable
    public static Intent getIntent(View view) {
        // Null when no Activity is found along the view's parent chain.
        Activity activity = getActivity(view);
        if(activity != null) {
            return activity.getIntent();
        }
        return null;
    }
}
