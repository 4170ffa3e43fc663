/*
 * Keeps text on one line and shrinks its pixel size in up to three steps until it fits the width
 * left after padding and the left and right drawables. The base size is taken at construction and
 * again after every outside setTextSize call. Trial sizes are measured on a copied paint, and the
 * chosen size is applied through the superclass setter so the base is not overwritten. Fitting
 * runs on the first measure and on every size or text change.
 */
package com.torvetec.module.common.widget.textview;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行显示，文字超出可用宽度时自动缩小字号
 */
public class AutoTextSizeSingleLineTextView extends AppCompatTextView {

    /**
     * Base size in pixels that every attempt starts from; mMaxReduceTextSize is half of it.
     */
    public float mOriginalTextSize;
    public float mMaxReduceTextSize;

    /**
     * Copy of the view's paint, created on first use, for trial measurements, so the shown text is
     * untouched until a size is chosen.
     */
    public TextPaint mTextPain;
    /**
     * Lets onMeasure run the fit only once; later fits come from size and text changes.
     */
    public boolean mIsMeasure=false;

    public AutoTextSizeSingleLineTextView(Context context) {
        super(context);
        init();
    }

    /**
     * 根据可用宽度分三级缩小字号，最多缩小到原字号的一半
     */
    private void adjustTextSize() {
        // Before the first measure there is no width to fit into.
        if (getMeasuredWidth() <= 0) return;

        if (mTextPain==null){
            mTextPain = new TextPaint(getPaint());
        }
        // Every pass starts again from the base size, so text that got shorter can grow back.
        mTextPain.setTextSize(mOriginalTextSize);

        // 获取宽度时，要将内边距的值纳入考虑中去
        int availableWidth = getMeasuredWidth() - getPaddingLeft() -
                getPaddingRight();
        int drawablePadding = getCompoundDrawablePadding();

        // 获取drawableLeft和drawableRight的宽度
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (compoundDrawables[0] != null)
            availableWidth = availableWidth - (compoundDrawables[0].
                    getIntrinsicWidth() + drawablePadding);
        if (compoundDrawables[2] != null)
            availableWidth = availableWidth - (compoundDrawables[2].
                    getIntrinsicWidth() + drawablePadding);
        String rawText = getText().toString();
        float textWidth = mTextPain.measureText(rawText);

        // The comparison is strict, so text exactly as wide as the space is still shrunk.
        if (textWidth < availableWidth) {
            // 重设textSize
            super.setTextSize(COMPLEX_UNIT_PX, mTextPain.getTextSize());
            return;
        }
        // Three even steps down to half size, e.g. a 30px base tries 25, 20 and 15. If even 15
        // overflows, as it always does with a zero or negative available width, the last tried
        // size, 15, is applied.
        for (int i = 1; i <= 3; i++) {
            float textTempSize = mOriginalTextSize - mMaxReduceTextSize / 3
                    * i;
            mTextPain.setTextSize(textTempSize);
            textWidth = mTextPain.measureText(rawText);
            if (textWidth >= availableWidth) continue;
            super.setTextSize(COMPLEX_UNIT_PX, mTextPain.getTextSize());
            return;
        }
        super.setTextSize(COMPLEX_UNIT_PX, mTextPain.getTextSize());
    }

    /**
     * 初始化View
     */
    private void init() {
        setSingleLine(true);
        initData();
    }

    /**
     * 初始化一些成员变量的值
     */
    private void initData() {
        mOriginalTextSize = getTextSize();
        mMaxReduceTextSize = mOriginalTextSize / 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mIsMeasure)return;
        mIsMeasure=true;
        adjustTextSize();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        adjustTextSize();
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start,
                                 final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize();
    }

    /**
     * Outside calls, including setTextSize(float), which routes here, reset the base size to the
     * new value.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        initData();
    }

    public AutoTextSizeSingleLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoTextSizeSingleLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



}
