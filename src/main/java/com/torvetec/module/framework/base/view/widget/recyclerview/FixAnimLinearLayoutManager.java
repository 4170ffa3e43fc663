package com.torvetec.module.framework.base.view.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * FixBugLinearLayoutManager for a list whose items change in place: the list's change animation
 * is turned off, so a changed item does not flash.
 */
public class FixAnimLinearLayoutManager extends FixBugLinearLayoutManager {

    public FixAnimLinearLayoutManager(Context context, RecyclerView recyclerView) {
        super(context);
        if (recyclerView != null && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }
}
