/*
 * Maps integer state codes received through switchState onto the four view states of the
 * MultiStateView base class, and keeps the raw code so getState returns it unchanged.
 */
package com.torvetec.module.framework.base.view.widget.multistate;

import android.content.Context;
import android.util.AttributeSet;

import com.kennyc.view.MultiStateView;

import app.state.StateListener;

public class MultiStateLayout extends MultiStateView implements StateListener {


    /**
     * Holds the last raw code passed to switchState, not the mapped view state; it starts at 0,
     * which maps to content.
     */
    public int mCurViewState = 0;

    public MultiStateLayout(Context context) {
        super(context);
    }

    public MultiStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getState() {
        return mCurViewState;
    }

    @Override
    public void switchState(int state) {
        mCurViewState = state;
        int viewState;
        // Codes 0 and 1 both show content, 2 shows empty and 3 shows error; every other value,
        // negatives included, falls through to loading. For example, switchState(7) stores 7 and
        // shows the loading view.
        switch (state) {
            case 0:
            case 1:
                viewState = MultiStateView.VIEW_STATE_CONTENT;
                break;
            case 2:
                viewState = MultiStateView.VIEW_STATE_EMPTY;
                break;
            case 3:
                viewState = MultiStateView.VIEW_STATE_ERROR;
                break;
            default:
                viewState = MultiStateView.VIEW_STATE_LOADING;
                break;
        }
        setViewState(viewState);
    }

}
