/*
 * Image view that sizes itself as a square from the offered width alone.
 */
package com.torvetec.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 宽高相等
 */
public class SquareImageView extends AppCompatImageView {
    public SquareImageView(@NonNull Context context) {
        super(context);
    }

    public SquareImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken whatever the mode, and the height spec is never read, so a 200px
        // width gives 200 by 200 regardless of the drawable.
        int width=MeasureSpec.getSize(widthMeasureSpec);
        int height=Math.round(width);
        setMeasuredDimension(width,height);
    }
}
