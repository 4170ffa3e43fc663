/*
 * Shows one image slot in the feedback form, which switches between an add button and a thumbnail
 * with a remove button. onFinishInflate finds the child views and sends clicks on both buttons to
 * onClick. onClick passes the current mode and path to the registered listener unless clicks are
 * switched off. setShowRes decodes a square thumbnail mBmpWidth pixels wide, so setBmpWidth should
 * be called before it; otherwise the width is still 0.
 */
package com.hd.wallpaper.backgrounds.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hd.wallpaper.backgrounds.R;

import app.feedback.ImageUtils;

public class FeedbackChooceView extends FrameLayout implements View.OnClickListener {
    public enum FeedbackChooceType {
        ADD, SHOW,
    }

    /**
     * Set to SHOW on inflate without changing any visibility, so the layout's own attributes
     * decide which half is first on screen.
     */
    public FeedbackChooceType mFeedbackChooceType;
    /**
     * Gate checked by onClick; set through setEnabled.
     */
    public boolean mIsEnable = true;
    public View mAddBmpView;
    public View mAddView;
    public View mShowView;
    public ImageView mShowResImageView;
    public ImageView mRemoveImageView;
    public String mPath;
    public OnFeedbackClickListener mListener;
    public int mBmpWidth;

    public FeedbackChooceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackChooceType getFeedbackChooceType() {
        return mFeedbackChooceType;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Both the add and the remove button land here, and the listener tells them apart only by the
     * current mode, for example ADD with no path or SHOW with the chosen path.
     */
    @Override
    public void onClick(View v) {
        if (!mIsEnable) {
            return;
        }

        if (null != mListener) {
            mListener.onClick(mFeedbackChooceType, mPath);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mFeedbackChooceType = FeedbackChooceType.SHOW;
        mShowView = findViewById(R.id.feedback_chooce_show_view);
        mShowResImageView = findViewById(R.id.feedback_chooce_image);
        mRemoveImageView = findViewById(R.id.feedback_chooce_remove);
        mRemoveImageView.setOnClickListener(this);
        mAddView = findViewById(R.id.feedback_chooce_add);
        mAddBmpView = findViewById(R.id.feedback_chooce_add_btn);
        mAddBmpView.setOnClickListener(this);
    }

    public void seOnFeedbackClickListener(OnFeedbackClickListener listener) {
        mListener = listener;
    }

    public void setBmpWidth(int width) {
        mBmpWidth = width;
    }

    /**
     * Only flips the click gate read by onClick; super is not called, so the View's own enabled
     * state stays as it was.
     */
    @Override
    public void setEnabled(boolean enable) {
        mIsEnable = enable;
    }

    /**
     * Does nothing when the mode is unchanged. A first call with SHOW therefore toggles no views,
     * because inflation already stored SHOW.
     */
    public void setFeedbackChooceType(FeedbackChooceType type) {
        if (mFeedbackChooceType != type) {
            mFeedbackChooceType = type;
            if (mFeedbackChooceType == FeedbackChooceType.ADD) {
                mShowView.setVisibility(GONE);
                mAddView.setVisibility(VISIBLE);
            } else if (mFeedbackChooceType == FeedbackChooceType.SHOW) {
                mAddView.setVisibility(GONE);
                mShowView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Decodes again only when the path really changes. Going from "a" to "a" runs neither branch;
     * going from "a" to "b" rebuilds the bitmap and switches to SHOW. Two nulls return at once.
     */
    public void setShowRes(String path) {
        if (null == mPath && null == path) {
            return;
        } else if ((null != mPath && !mPath.equals(path)) || (null != path && !path.equals(mPath))) {
            mPath = path;
            Bitmap bitmap = ImageUtils.decodeThumbnail(mPath, mBmpWidth, mBmpWidth);
            mShowResImageView.setImageBitmap(bitmap);
            setFeedbackChooceType(FeedbackChooceType.SHOW);
        }
    }

    public interface OnFeedbackClickListener {
        public void onClick(FeedbackChooceType type, String data);
    }
}
