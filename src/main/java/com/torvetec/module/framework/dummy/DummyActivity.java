/*
 * Builds an Activity object directly instead of launching it, so it is never attached to a window
 * or task and forwards most context work to a base context. The constructors attach that base
 * context and set Activity's private mApplication field by reflection. getInstance keeps one
 * shared instance, built on the main thread from the application context. Launch calls go to the
 * base context with FLAG_ACTIVITY_NEW_TASK added when that context is not an Activity, and
 * startActivityIfNeeded always refuses. System services, the window manager, the package manager
 * and component callbacks also come from the base context.
 */
package com.torvetec.module.framework.dummy;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.commerce.util.ReflectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;

/**
 * Dummy Activity，在内存中创建，并不是一个真实的Activity
 */
public class DummyActivity extends Activity {

    public static final String TAG = "DummyActivity";
    /**
     * Base context given to the constructor; getInstance passes the application context here.
     */
    public final Context mContext;
    public final String mPkgName;

    /**
     * Filled lazily by getWindow; it stays null while no window can be found.
     */
    public Window mWindow;
    public PackageManager mPackageManager;
    public static DummyActivity sInstance;

    public static final DummyActivity getInstance(final Context context) {
        // Building an Activity makes a Handler, which needs a Looper: a worker thread (the outer ad
        // loads) has the main thread build it and waits.
        if (sInstance == null && Looper.myLooper() == null) {
            FutureTask<DummyActivity> task = new FutureTask<>(() -> getInstance(context));
            new Handler(Looper.getMainLooper()).post(task);
            try {
                return task.get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // The context argument only matters for the first creation; later calls return the
        // existing instance whatever context they pass.
        if(sInstance == null) {
            synchronized(DummyActivity.class) {
                if (sInstance == null) {
                    // The shared instance is built on the application context, not on the caller's
                    // context.
                    sInstance = new DummyActivity(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Reconfigures an existing Activity by reflection: it calls its attachBaseContext with context
     * and then overwrites mApplication. Reflection failures, and exceptions thrown inside
     * attachBaseContext (wrapped as InvocationTargetException), propagate to the caller.
     */
    public static void set(Activity activity, Context context, Application application)
        throws Throwable {
        Method attachBaseContext = ReflectUtil.getMethod(
            activity, "attachBaseContext", new Class[]{Context.class});
        attachBaseContext.setAccessible(true);
        attachBaseContext.invoke(activity, context);
        Field field = ReflectUtil.getField(Activity.class, "mApplication");
        field.setAccessible(true);
        field.set(activity, application);
    }

    /**
     * Returns this object, not mContext.
     */
    public Context getContext() {
        return this;
    }

    public DummyActivity(Context baseContext) {
        // Attaching first makes the Context methods inherited from ContextWrapper delegate to
        // baseContext.
        attachBaseContext(baseContext);

        mContext = baseContext;
        mPkgName = baseContext.getPackageName();
        try {
            Field mApplication = ReflectUtil.getField(Activity.class, "mApplication");
            mApplication.setAccessible(true);
            // getApplication returns null when no Application is found, and that null is stored in
            // mApplication without error.
            Application hostApplication = ContextUtil.getApplication(mContext);
            // Failures in the reflection are rethrown as IllegalStateException, so construction
            // either completes with the host application set or fails.
            mApplication.set(this, hostApplication);
        } catch (Exception e){
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores the given application as is, with no lookup from baseContext.
     */
    public DummyActivity(Context baseContext, Application application) {
        attachBaseContext(baseContext);
        mContext = baseContext;
        mPkgName = baseContext.getPackageName();

        try {
            Field mApplication = ReflectUtil.getField(Activity.class, "mApplication");
            mApplication.setAccessible(true);
            mApplication.set(this, application);
        } catch (Exception e){
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }

    @Override
    public <T extends View> T findViewById(int id) {
        try {
            // Any Throwable from the lookup, for example with no window attached, is printed and
            // the result is null.
            return super.findViewById(id);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode) {
        // false reports that no activity was started; the intent is not launched.
        return false;
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        return false;

    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return super.getApplicationInfo();
    }

    @Override
    public PackageManager getPackageManager() {
        // Fetched from mContext once and cached.
        if (mPackageManager == null) {
            mPackageManager = mContext.getPackageManager();
        }
        return mPackageManager;
    }

    @Override
    public Object getSystemService(String name) {
        // Every service name, WINDOW_SERVICE included, is looked up on mContext instead of going
        // through Activity's own getSystemService.
        return mContext.getSystemService(name);
    }

    @Override
    public Window getWindow() {
        // An Activity base context lends its own window; otherwise this never-attached activity
        // has none.
        LogUtils.e(TAG, "getWindow");
        if (mWindow == null) {
            // While no window is found, mWindow stays null and the lookup is retried on the next
            // call.
            mWindow = mContext instanceof Activity ? ((Activity) mContext).getWindow() : super.getWindow();
        }
        return mWindow;
    }

    @Override
    public WindowManager getWindowManager() {
        // The window manager comes from mContext, so with an application base context it is the
        // application-level one.
        return (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        // Callbacks are registered on mContext; unregisterComponentCallbacks also goes to
        // mContext, so the pairs match.
        mContext.registerComponentCallbacks(callback);
    }



    @Override
    public void startActivities(Intent[] intents) {
        // Android needs FLAG_ACTIVITY_NEW_TASK on the first intent when startActivities is called
        // from a non-Activity context. Only intents[0] is flagged, and the caller's Intent object
        // is changed.
        if (!(mContext instanceof Activity)) {
            intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivities(intents);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        mContext.unregisterComponentCallbacks(callback);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        if (!(mContext instanceof Activity)) {
            intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivities(intents, options);
    }

    @Override
    public void startActivity(Intent intent) {
        // The flag is added to the caller's Intent itself.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Goes through the three-argument overload with null options.
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // requestCode is dropped and the launch goes through startActivity, so no result comes
        // back to this object.
        startActivity(intent, options);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // Unbind failures, for example a connection that was never bound, are logged and not
        // rethrown.
        try {
            super.unbindService(conn);
        } catch (Throwable e) {
            LogUtils.e(TAG, "AdReplaceContext unbindService error", e);
        }
    }
}
