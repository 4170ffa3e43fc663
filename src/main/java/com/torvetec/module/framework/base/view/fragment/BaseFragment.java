/*
 * Base for fragments that pair with a presenter and a multi-state layout. onCreateView inflates
 * the layout once and returns the same root view on later calls. onViewCreated fetches and starts
 * the presenter the first time a view is created, and onDestroy destroys it, so the presenter
 * survives view re-creation within one fragment instance. The show methods forward fixed state
 * codes to the attached StateListener and only log when none is attached.
 */
package com.torvetec.module.framework.base.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.mvp.presenter.PresenterLifecycle;
import app.mvp.view.ViewHelper;
import app.mvp.view.fragment.FragmentView;
import app.state.StateListener;
import app.util.log.LogUtils;

public abstract class BaseFragment<P extends PresenterLifecycle> extends Fragment
        implements FragmentView<P> {
    public StateListener multiStateLayout;
    public P presenter;
    /**
     * Set in onAttach to the host context; null before the first attach.
     */
    public Context context;

    /**
     * Never cleared, so a fragment whose view is created again, such as one returning from the
     * back stack, gets back the views it built before.
     */
    public View rootView;

    public void showContent() {
        if (multiStateLayout == null) {
            LogUtils.logError("BaseView", "mMultiStateLayout = null.");
            return;
        }
        // Uses the same codes BaseActivity sends: 1 from showContent, 2 from showEmptyView, 3 from
        // showErrorView and 4 from showLoadingView.
        multiStateLayout.switchState(1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(rootView == null) {
            // A layout id of 0 or below skips inflation and leaves rootView null, so the fragment
            // has no view and ViewHelper.initView receives null.
            if (getLayoutId() > 0) {
                rootView = inflater.inflate(getLayoutId(), container, false);
            }
        }

        // Runs on every onCreateView call, including calls that return the cached root view again.
        ViewHelper.initView(this, rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check makes the presenter start once per fragment instance rather than once per
        // view; onDestroy resets it to null.
        if (presenter == null) {
            presenter = getPresenter();
            if (presenter != null) {
                presenter.start();
            }
        }
    }

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> [多状态布局管理] <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<



    @Override
    public void attachPresenter(StateListener multiStateLayout) {
        this.multiStateLayout = multiStateLayout;
    }

    @Override
    public void showEmptyView() {
        if (multiStateLayout == null) {
            LogUtils.logError("BaseView", "mMultiStateLayout = null.");
            return;
        }
        multiStateLayout.switchState(2);
    }

    @Override
    public void showErrorView(int errorCode, String reason) {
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
            LogUtils.logError("BaseView", "mMultiStateLayout = null.");
            return;
        }
        multiStateLayout.switchState(4);
    }




    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< [End] 多状态布局管理 >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
}
