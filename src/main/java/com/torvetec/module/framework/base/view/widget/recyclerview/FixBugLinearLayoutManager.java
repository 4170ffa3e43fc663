package com.torvetec.module.framework.base.view.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.log.LogUtils;

/**
 * LinearLayoutManager that survives RecyclerView's "inconsistency detected" crash, which an
 * adapter changed without a matching notify call can cause during layout.
 */
public class FixBugLinearLayoutManager extends LinearLayoutManager {

    public FixBugLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.logError("FixBugLinearLayoutManager", String.valueOf(e));
        }
    }
}
