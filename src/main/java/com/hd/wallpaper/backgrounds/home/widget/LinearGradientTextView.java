/*
 * Draws its text in a horizontal yellow to pale-yellow to yellow gradient spanning the view's
 * measured width. The text is centred by its measured bounds instead of by TextView's own layout.
 * Each draw rebuilds the gradient and sets it on the view's own text paint.
 */
package com.hd.wallpaper.backgrounds.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.util2.ScreenUtils;

public class LinearGradientTextView extends androidx.appcompat.widget.AppCompatTextView {

     public Paint mPaint;
     public LinearGradient mLinearGradient;
     public int mViewWidth = 0;
     public Rect mTextBound = new Rect();
     public int[] gradientColor = new int[] {
             Color.parseColor("#ffcc00"),
             Color.parseColor("#fff5c8"),
             Color.parseColor("#ffcc00")
     };

    public LinearGradientTextView(Context context) {
        super(context);
    }

    public LinearGradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearGradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * super.onDraw is not called, so only this single drawText appears. For example, at 200 px
     * wide with text bounds 80 px wide, x is 100 - 40 = 60 (integer division). The baseline sits
     * half the text height below centre, raised by 5 dp.
     */
    @Override
    public void onDraw(Canvas canvas) {
        mViewWidth = getMeasuredWidth();
        mPaint = getPaint();
        String mText = getText().toString();
        mPaint.getTextBounds(mText, 0, mText.length(), mTextBound);
        mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0,
                gradientColor, null, Shader.TileMode.REPEAT);
        //设置渐变
        mPaint.setShader(mLinearGradient);
        canvas.drawText(mText,
                getMeasuredWidth() / 2 - mTextBound.width() / 2,//控制文字在控件中的起始坐标x
                getMeasuredHeight() / 2 + mTextBound.height() / 2 - ScreenUtils.dpToPx(5.0F),//控制文字在控件中的起始坐标y
                mPaint);
    }
}
