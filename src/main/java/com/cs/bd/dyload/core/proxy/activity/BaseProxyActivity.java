package com.cs.bd.dyload.core.proxy.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.dyload.core.DyContext;
import com.cs.bd.dyload.manager.DyManager;
import com.cs.bd.dyload.manager.DyPluginInfo;
import com.cs.bd.dyload.util.DyloadUtil;

public abstract class BaseProxyActivity extends Activity implements IActivityAttachable {

	public static final String TAG = "dy0load";

	public DyActivityPlugin mTargetActivity = null;
	public DyContext mDyContext = null;
	public IActivitySuperCall mSuperCall;

	public BaseProxyActivity() {
		mSuperCall = new ActivitySuperCall();
	}

	@Override
	public void attach(DyActivityPlugin activity, DyContext dyCtx) {
		this.mTargetActivity = activity;
		this.mDyContext = dyCtx;
		if (mTargetActivity == null || dyCtx == null) {
			finish();
			Log.e(TAG, " proxy invalid finish activity-" + getClass().getName());
			return;
		}
		mTargetActivity.setSuperCall(mSuperCall);
	}

	public class ActivitySuperCall implements IActivitySuperCall {

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			return BaseProxyActivity.super.dispatchKeyEvent(event);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			return BaseProxyActivity.super.dispatchTouchEvent(ev);
		}

		@Override
		public boolean onKeyDown(int keycode, KeyEvent e) {
			return BaseProxyActivity.super.onKeyDown(keycode, e);
		}

		@Override
		public boolean onKeyUp(int keycode, KeyEvent e) {
			return BaseProxyActivity.super.onKeyUp(keycode, e);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return BaseProxyActivity.super.onTouchEvent(event);
		}

		@Override
		public boolean onTrackballEvent(MotionEvent event) {
			return BaseProxyActivity.super.onTrackballEvent(event);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mTargetActivity != null) {
			return mTargetActivity.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mTargetActivity != null) {
			return mTargetActivity.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		if (mTargetActivity != null) {
			mTargetActivity.finish();
		}
		super.finish();
	}

	@Override
	public AssetManager getAssets() {
		if (mDyContext != null) {
			return mDyContext.getAssets();
		} else {
			return super.getAssets();
		}
	}

	@Override
	public ClassLoader getClassLoader() {
		if (mDyContext != null) {
			return mDyContext.getClassLoader();
		}else {
			return super.getClassLoader();
		}
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		if (mDyContext != null) {
			return LayoutInflater.from(mDyContext);
		} else {
			return super.getLayoutInflater();
		}
	}

	@Override
	public Resources getResources() {
		if (mDyContext != null) {
			return mDyContext.getResources();
		}else {
			return super.getResources();
		}

	}

	@Override
	public Resources.Theme getTheme() {
		return super.getTheme();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mTargetActivity != null) {
			mTargetActivity.onActivityResult(requestCode,resultCode,data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTargetActivity != null) {
			mTargetActivity.onAttachedToWindow();
		}
	}

	@Override
	public void onBackPressed() {
		if (mTargetActivity != null) {
			mTargetActivity.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mTargetActivity != null) {
			mTargetActivity.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent().getParcelableExtra("intent");
		String targetPkgName = getIntent().getStringExtra("extra.package");
		String targetClass = getIntent().getStringExtra("extra.class");
		LogUtils.d(TAG, "[BaseProxyActivity#onCreate] targetPkg=" + targetPkgName + "targetClass=" + targetClass);
		// Replace the proxy intent with the wrapped one meant for the plugin activity
		setIntent(intent);
		Intent targetActivityIntent = getIntent();

		DyContext dyCtx = null;
		DyActivityPlugin activity = null;
		DyPluginInfo pluginInfo = DyManager.getInstance(this).getPluginInfo(targetPkgName, true);
		if (pluginInfo != null) {
			DyloadUtil.setIntentClassLoader(targetActivityIntent, pluginInfo.getClassLoader());
		}
		if (pluginInfo != null) {
			activity = pluginInfo.loadDyActivityPlugin(targetClass, this);
			dyCtx = pluginInfo.getContext();
		} else {
			LogUtils.w(TAG,
					"[BaseProxyContentProvider#onCreate] DyPluginInfo is null, targePkgName=[" + targetPkgName + "], targetClass=[" + targetClass + ", ]");
		}

		attach(activity, dyCtx);
		super.onCreate(savedInstanceState);

		if (mTargetActivity != null) {
			mTargetActivity.setIntent(targetActivityIntent);
			mTargetActivity.onCreate(savedInstanceState);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (mTargetActivity != null) {
			mTargetActivity.onCreateOptionsMenu(menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		if (mTargetActivity != null) {
			mTargetActivity.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTargetActivity != null) {
			mTargetActivity.onDetachedFromWindow();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean out = super.onKeyDown(keyCode, event);

		if (mTargetActivity != null) {
			return mTargetActivity.onKeyDown(keyCode,event);
		}
		return out;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean out = super.onKeyUp(keyCode, event);
		if (mTargetActivity != null) {
			return mTargetActivity.onKeyUp(keyCode,event);
		}else {
			return out;
		}

	}

	@Override
	public void onNewIntent(Intent intent) {
		if (mTargetActivity != null) {
			mTargetActivity.onNewIntent(intent);
		}
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mTargetActivity != null) {
			mTargetActivity.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		if (mTargetActivity != null) {
			mTargetActivity.onPause();
		}
		super.onPause();
	}

	@Override
	public void onRestart() {
		if (mTargetActivity != null) {
			mTargetActivity.onRestart();
		}
		super.onRestart();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (mTargetActivity != null) {
			mTargetActivity.onRestoreInstanceState(savedInstanceState);
		}
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Throwable e) {
			Log.e(TAG, "onRestoreInstanceState", e);
		}
	}

	@Override
	public void onResume() {
		if (mTargetActivity != null) {
			mTargetActivity.onResume();
		}
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (mTargetActivity != null) {
			mTargetActivity.onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		if (mTargetActivity != null) {
			mTargetActivity.onStart();
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		if (mTargetActivity != null) {
			mTargetActivity.onStop();
		}
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTargetActivity != null) {
			return mTargetActivity.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (mTargetActivity != null) {
			return mTargetActivity.onTrackballEvent(event);
		}
		return super.onTrackballEvent(event);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		if (mTargetActivity != null) {
			mTargetActivity.onUserInteraction();
		}
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (mTargetActivity != null) {
			mTargetActivity.onUserLeaveHint();
		}
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		if (mTargetActivity != null) {
			mTargetActivity.onWindowAttributesChanged(params);
		}
		super.onWindowAttributesChanged(params);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (mTargetActivity != null) {
			mTargetActivity.onWindowFocusChanged(hasFocus);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		if (mTargetActivity != null) {
			mTargetActivity.setIntent(newIntent);
		}
	}

	@Override
	public ComponentName startService(Intent service) {
		return super.startService(service);
	}

}
