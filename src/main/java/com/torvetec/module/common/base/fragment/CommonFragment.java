/*
 * Fragment version of CommonActivity's error and toast handling. After the base error view is
 * shown, it binds the retry button to onRetryClick, which subclasses override, and it drops empty
 * toast messages.
 */
package com.torvetec.module.common.base.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvetec.module.framework.base.view.fragment.BaseFragment;

import core.module.base.common.ViewIds;
import app.toast.ToastUtil;
import app.mvp.presenter.PresenterLifecycle;

public abstract class CommonFragment<P extends PresenterLifecycle> extends BaseFragment<P> {

    public TextView retryButton;

    @Override
    public void showErrorView(int netConnect, String showErrorCnt) {
        super.showErrorView(netConnect, showErrorCnt);
        // The lookup needs the fragment's root view and runs only until a tv_retry button has been
        // found and wired.
        if (rootView != null && retryButton == null) {
            retryButton = rootView.findViewById(ViewIds.tv_retry);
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

    public void onRetryClick(){

    }

    @Override
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.showText(msg, 2000);
    }
}
