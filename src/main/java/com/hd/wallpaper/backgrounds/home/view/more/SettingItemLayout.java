/*
 * A settings row made of a title, a red dot, a right arrow and a divider, inflated into itself.
 * The constructor reads four styled attributes and applies them through the same setters that
 * callers use later, so code and XML configure the row the same way. Hidden parts use GONE, so
 * they take no space, and each is*Show method returns true only for VISIBLE.
 */
package com.hd.wallpaper.backgrounds.home.view.more;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hd.wallpaper.backgrounds.R;

import app.wallpaper.main.core.StyleableAttrs;

public class SettingItemLayout extends FrameLayout {
    public TextView title;
    public ImageView redPoint;
    public ImageView rightArrow;
    public View divideLine;


    /**
     * With no attributes every default applies: no title, no red dot, no arrow, divider shown.
     */
    public SettingItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public SettingItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_setting, this);
        title = findViewById(R.id.tv);
        redPoint = findViewById(R.id.red_tip);
        rightArrow = findViewById(R.id.right_arrow);
        divideLine = findViewById(R.id.dividing_line);
        // Reads by index into StyleableAttrs.SettingItemLayout: 3 is the title, 1 the red dot
        // (default false), 2 the arrow (default false), and 0 the divider (default true).
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SettingItemLayout);
        CharSequence titleStr = a.getString(3);
        boolean showRedPoint = a.getBoolean(1, false);
        boolean showRightArrow = a.getBoolean(2, false);
        boolean showDivideLine = a.getBoolean(0, true);
        // An absent title gives null, which TextView shows as empty text.
        setTitle(titleStr);
        showRedPoint(showRedPoint);
        showRightArrow(showRightArrow);
        showDivideLine(showDivideLine);

        // Recycled only after every value is read, since a recycled TypedArray must not be used
        // again.
        a.recycle();
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public boolean isDivideLineShow() {
        return divideLine.getVisibility() == VISIBLE;
    }

    public boolean isRedPointShow() {
        return redPoint.getVisibility() == VISIBLE;
    }

    public boolean isRightArrowShow() {
        return rightArrow.getVisibility() == VISIBLE;
    }

    public void setTitle(CharSequence title) {
        this.title.setText(title);
    }

    public void showDivideLine(boolean show) {
        this.divideLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void showRedPoint(boolean show) {
        this.redPoint.setVisibility(show ? VISIBLE : GONE);
    }

    public void showRightArrow(boolean show) {
        this.rightArrow.setVisibility(show ? VISIBLE : GONE);
    }

}
