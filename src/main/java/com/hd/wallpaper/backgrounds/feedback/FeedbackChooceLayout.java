/*
 * Row of up to three image tiles for the feedback form. Each picked path fills a tile, and while
 * fewer than three tiles exist a trailing ADD tile stays at the end. Tapping ADD reruns the
 * activity's screenshot handler, and tapping an image removes it. The activity's screenshotButton
 * hides when the first tile appears and returns when the row empties. getList hands the filled
 * paths to the upload.
 */
package com.hd.wallpaper.backgrounds.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hd.wallpaper.backgrounds.R;

import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackChooceLayout extends LinearLayout implements
        FeedbackChooceView.OnFeedbackClickListener{

    public FeedbackActivity mActivity;

    // 最大子控件个数
    public static final int VIEW_MAX_COUNT = 3;
    // 子控件之间的间隙
    public static final int VIEW_SPACE = ScreenUtils.dpToPx(24.0F);
    /**
     * Two gaps separate three tiles, giving the fallback width (measured width - 2 gaps) / 3.
     */
    public static final int VIEW_SPACE_TOTAL = VIEW_SPACE * 2;

    public int mViewWidth = 0;

    public LayoutInflater mInflater;

    public List<String> mList = new ArrayList<>();

    public FeedbackChooceLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params,
                                   boolean preventRequestLayout) {
        return false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only FeedbackChooceView children are accepted, and anything else is dropped silently.
        // This keeps the casts in the other methods valid.
        if(child instanceof FeedbackChooceView){
            super.addView(child, index, params);
        }
    }

    public void addFeedbackChooceView(String path){
        // Tile width is fixed on the first add. It is the screenshot button's width when the
        // activity is linked, otherwise an integer third of the remaining width. E.g. a measured
        // width of 1000 px with 72 px gaps gives (1000 - 144) / 3 = 285 px.
        if(mViewWidth == 0){
            if(mActivity != null){
                mViewWidth = mActivity.screenshotButton.getWidth();
            }else {
                mViewWidth = (getMeasuredWidth() - VIEW_SPACE_TOTAL)/VIEW_MAX_COUNT;
            }
        }

        FeedbackChooceView feedbackChooceView = null;
        int count = getChildCount();
        // The first pick creates a tile and hides the screenshot button. Later picks fill the last
        // child, which is the trailing ADD tile. Trace: picks one and two each end with a new ADD
        // tile (2, then 3 children). The third pick fills the third tile and no ADD tile follows.
        if(count == 0){
            feedbackChooceView = (FeedbackChooceView) mInflater.inflate(R.layout.feedback_view_chooce_image, this, false);
            feedbackChooceView.seOnFeedbackClickListener(this);
            feedbackChooceView.setBmpWidth(mViewWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mViewWidth, mViewWidth);
            addView(feedbackChooceView, layoutParams);
            if(mActivity != null){
                mActivity.screenshotButton.setVisibility(View.GONE);
            }
        }else {
            feedbackChooceView = (FeedbackChooceView) getChildAt(count - 1);
            feedbackChooceView.setBmpWidth(mViewWidth);
        }
        feedbackChooceView.setShowRes(path);

        int childCount = getChildCount();
        if(childCount < VIEW_MAX_COUNT){
            addFeedbackChooceView();
        }
    }

    private void addFeedbackChooceView(){
        FeedbackChooceView feedbackChooceView = (FeedbackChooceView) mInflater.inflate(R.layout.feedback_view_chooce_image, this, false);
        feedbackChooceView.seOnFeedbackClickListener(this);
        feedbackChooceView.setFeedbackChooceType(FeedbackChooceView.FeedbackChooceType.ADD);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mViewWidth, mViewWidth);
        addView(feedbackChooceView, layoutParams);
    }

    private void removeFeedbackView(String path){
        int childCount = getChildCount();
        boolean isMax = false;
        // Three children with a SHOW tile last means no ADD tile exists. After the removal an ADD
        // tile is appended back, e.g. [A, B, C] minus B gives [A, C, ADD].
        if(childCount == VIEW_MAX_COUNT){
            FeedbackChooceView lastView = (FeedbackChooceView) getChildAt(childCount - 1);
            if(lastView.getFeedbackChooceType() == FeedbackChooceView.FeedbackChooceType.SHOW){
                isMax = true;
            }else {
                isMax = false;
            }
        }
        FeedbackChooceView feedbackChooceView = null;
        for (int i=0; i < childCount; i++){
            feedbackChooceView = (FeedbackChooceView) getChildAt(i);
            // Removes only the first tile whose path matches. path must not be null, since equals
            // is called on it.
            if (feedbackChooceView != null && path.equals(feedbackChooceView.getPath())){
                break;
            }
            feedbackChooceView = null;
        }
        if (feedbackChooceView != null){
            removeView(feedbackChooceView);
            // One child left means only the ADD tile remains, as in [A, ADD] minus A. The row is
            // then cleared, its bottom margin reset and the screenshot button shown again. The
            // layout params must be RelativeLayout params here.
            if(getChildCount() == 1){
                removeAllViews();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                lp.bottomMargin = 0;

                if(mActivity != null){
                    mActivity.screenshotButton.setVisibility(View.VISIBLE);
                }
            }
            if(isMax){
                addFeedbackChooceView();
            }
        }
    }

    public List<String> getList(){
        if(!mList.isEmpty()){
            mList.clear();
        }
        String path = null;
        FeedbackChooceView feedbackChooceView = null;
        int childCount = getChildCount();
        for(int i=0; i<childCount; i++){
            feedbackChooceView = (FeedbackChooceView) getChildAt(i);
            path = feedbackChooceView.getPath();
            // Tiles with an empty path, such as the ADD tile, are left out.
            if(!TextUtils.isEmpty(path)){
                mList.add(path);
            }
        }
        return mList;
    }

    @Override
    public void onClick(FeedbackChooceView.FeedbackChooceType type, String path) {
        if(type == FeedbackChooceView.FeedbackChooceType.ADD){
            if(mActivity != null){
                // The ADD tile goes through the activity's screenshot branch, so the 500 ms
                // double-tap guard and the chooser apply here too.
                mActivity.onClick(mActivity.screenshotButton);
            }
        }else if(type == FeedbackChooceView.FeedbackChooceType.SHOW){
            removeFeedbackView(path);
            if (mActivity != null && getChildCount() == 0){
                mActivity.screenshotButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setActivity(FeedbackActivity activity){
        mActivity = activity;
    }

    /**
     * Called by the activity to lock and unlock every tile around a send.
     */
    public void setChooceEnable(boolean enabled){
        int childCount = getChildCount();
        if (childCount > 0){
            FeedbackChooceView chooceView;
            for (int index = 0; index < childCount; index++){
                chooceView = (FeedbackChooceView) getChildAt(index);
                chooceView.setEnabled(enabled);
            }
        }
    }
}
