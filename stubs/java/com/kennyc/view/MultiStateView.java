package com.kennyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hd.wallpaper.backgrounds.R;

/**
 * Stand-in for the MultiStateView library (not on Maven Central in a usable form): a FrameLayout
 * that shows one of its state views. The layouts named by msv_loadingView, msv_errorView and
 * msv_emptyView are inflated into it; the child given in XML is the content view; msv_viewState
 * is the first state.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private final View[] stateViews = new View[4];
    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        LayoutInflater inflater = LayoutInflater.from(context);
        int[] layouts = {0, a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0),
                a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0),
                a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0)};
        for (int state = 1; state < layouts.length; state++) {
            if (layouts[state] != 0) {
                stateViews[state] = inflater.inflate(layouts[state], this, false);
                super.addView(stateViews[state], -1, stateViews[state].getLayoutParams());
            }
        }
        viewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
        updateVisibility();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (stateViews[VIEW_STATE_CONTENT] == null) {
            stateViews[VIEW_STATE_CONTENT] = child;
            updateVisibility();
        }
    }

    public View getView(int state) {
        return state >= 0 && state < stateViews.length ? stateViews[state] : null;
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        viewState = state;
        updateVisibility();
    }

    private void updateVisibility() {
        for (int state = 0; state < stateViews.length; state++) {
            if (stateViews[state] != null) {
                stateViews[state].setVisibility(state == viewState ? View.VISIBLE : View.GONE);
            }
        }
    }
}
