/*
 * Frame layout whose measured height is forced to equal its measured width, with children measured
 * in that square.
 */
package com.torvetec.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 宽高相等
 */
public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED. This
        // call only supplies getMeasuredWidth; super.onMeasure below overwrites both dimensions
        // with the exact spec, e.g. AT_MOST 300 gives 300 by 300.
        setMeasuredDimension(getDefaultSize(0,widthMeasureSpec),getDefaultSize(0,heightMeasureSpec));
        int childMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),MeasureSpec.EXACTLY);
        super.onMeasure(childMeasureSpec,childMeasureSpec);
    }
}
