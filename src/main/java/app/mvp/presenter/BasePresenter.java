/*
 * Holds the view a presenter drives and resolves an Android Context from it at construction, so
 * subclasses need not know whether the view is an Activity, a Fragment or a View.
 */
package app.mvp.presenter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.mvp.view.ToastView;
import com.torvetec.module.framework.base.BaseApplication;

/**
 * 提供Presenter的基础操作
 * 和View层解耦
 */
public abstract class BasePresenter<V extends ToastView> implements PresenterLifecycle {
    public V view;
    public Context context;

    public BasePresenter(V view) {
        this.view = view;
        this.initContext();
    }

    /**
     * Falls back to the application context when none was resolved, for example when the Fragment
     * view was not yet attached and returned null.
     */
    public Context getContext2() {
        if (this.context == null) {
            return BaseApplication.getApplication();
        }
        return context;
    }

    public final void initContext() {
        if (view == null)
            return;
        if (view instanceof Context) {
            context = (Context) view;

        } else if (view instanceof Fragment) {
            context = ((Fragment) view).getContext();
        } else if (view instanceof View) {
            context = ((View) view).getContext();
        }
    }
}
