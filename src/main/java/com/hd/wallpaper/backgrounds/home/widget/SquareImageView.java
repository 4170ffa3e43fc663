/*
 * Measures the view as a square whose side is the width offered by the parent, so images in a grid
 * or list show as squares.
 */
package com.hd.wallpaper.backgrounds.home.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored and the height is set to the width, e.g. a 300 px width gives
        // a 300 x 300 view.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, Math.round(width));
    }

}
