/*
 * Fixes the setup order for activity and fragment views. State is restored and, for activities,
 * the presenter and views are set up and the layout is applied. Any StateListener found in the
 * view tree is handed to attachPresenter, and release and onReady run last.
 */
package app.mvp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.mvp.view.fragment.FragmentView;
import app.state.StateListener;
import app.util2.ViewUtils;

import com.torvetec.module.framework.base.view.activity.BaseActivity;

/**
 * View 在生命周期中的操作
 */
public class ViewHelper {

    @SuppressLint("ResourceType")
    public static void initActivity(BaseActivity view, Bundle savedInstanceState) {
        if (view == null)
            return;

        // 状态恢复
        view.restoreState(savedInstanceState);

        view.setPresenter(view.getPresenter());

        // 初始化视图
        view.setupViews();

        // Only a positive layout id on a real Activity gets a content view; otherwise the
        // StateListener search is skipped, since it needs the content view set here.
        if (view.getLayoutId() > 0 && view instanceof Activity) {
            Activity activity = (Activity) view;
            // 设置根布局，并在根视图中查找StateListener
            int layoutId = view.getLayoutId();
            activity.setContentView(layoutId);
            View contentView = ViewUtils.getContentView(view);
            StateListener listener = ViewUtils.findViewByType(contentView, StateListener.class);
            if (listener != null) {
                view.attachPresenter(listener);
            }
        }

        view.release();

        view.onReady();
    }

    /**
     * The fragment's root view v comes from the caller, and the listener lookup runs before
     * restoreState, unlike the activity path; a null v skips the lookup.
     */
    public static void initView(FragmentView view, View v, Bundle bundle) {
        if (view == null)
            return;

        // 在视图中查找StateListener
        if (v != null) {
            StateListener listener = ViewUtils.findViewByType(v, StateListener.class);
            if (listener != null) {
                view.attachPresenter(listener);
            }
        }
        view.restoreState(bundle);

        view.release();

        view.onReady();
    }

}
