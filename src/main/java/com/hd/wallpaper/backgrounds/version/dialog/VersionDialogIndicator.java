/*
 * Row of dot images for a pager: one dot is added per count with 2dp side padding, and selection
 * lights the dot at an index and dims the others. A count of one or less adds no dots.
 */
package com.hd.wallpaper.backgrounds.version.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hd.wallpaper.backgrounds.R;

import app.util2.ScreenUtils;

public class VersionDialogIndicator extends LinearLayout {

    public Context mContext;
    /**
     * The default of three builds three dots in the constructor, which then lights the first.
     */
    public int mCount = 3;

    public VersionDialogIndicator(Context context) {
        this(context, null);
    }

    public VersionDialogIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
        selection(0);
    }

    private void init(){
        if(mCount<=1){
            return;
        }
        int padding = ScreenUtils.dpToPx(2f);
        for(int i=0; i<mCount; i++){
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.mipmap.version_dialog_slider_normal);
            imageView.setPadding(padding, 0, padding, 0);
            addView(imageView);
        }
    }

    public void selection(int index){
        int count = getChildCount();
        // An index past the last dot is ignored; a negative index dims every dot.
        if(index>=count){
            return;
        }
        for(int i=0;i<count; i++){
            int resId;
            if(index==i){
                resId = R.mipmap.version_dialog_slider_light;
            }else {
                resId = R.mipmap.version_dialog_slider_normal;
            }
            View v = getChildAt(i);
            if(v instanceof ImageView){
                ((ImageView) v).setImageResource(resId);
            }

        }
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
        // Old dots are removed before rebuilding, and none is lit until selection runs again.
        removeAllViews();
        init();
    }
}
