/*
 * Builds a catalog button with an icon above a title, inflated from item_main_catalog. The title,
 * icon and titleColor are read from the MenuItemView XML attributes, and the setters let code
 * change them later.
 */
package com.torvetec.module.photoedit.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.hd.wallpaper.backgrounds.R;

public class MenuItemView extends LinearLayoutCompat {
    public TextView title;
    public ImageView icon;
    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_main_catalog, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        title = findViewById(R.id.item_main_catalog_item_title);
        icon = findViewById(R.id.item_main_catalog_item_icon);

        // Attributes are read from the XML attrs passed in, so the one-argument constructor, which
        // passes null, gets no title or icon from here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView);
        CharSequence titleCharSequence = a.getString(R.styleable.MenuItemView_title);
        Drawable iconDrawable = a.getDrawable(R.styleable.MenuItemView_icon);
        setTitle(titleCharSequence);
        setIcon(iconDrawable);

        // A plain color or a selector both come back as a ColorStateList. When titleColor is
        // absent this returns null, and getColor then falls back to its default of #616468.
        ColorStateList titleColorStateList = a.getColorStateList(R.styleable.MenuItemView_titleColor);
        if (titleColorStateList == null) {
            int defaultColor = a.getColor(R.styleable.MenuItemView_titleColor, Color.parseColor("#616468"));
            setTitleColor(defaultColor);
        } else {
            setTitleColor(titleColorStateList);
        }

        // This overrides the CENTER_HORIZONTAL set above and centers the content on both axes.
        setGravity(Gravity.CENTER);

        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used after recycle.
        a.recycle();
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setIconRes(@DrawableRes int resId) {
        icon.setImageResource(resId);
    }

    public void setTitle(CharSequence title) {
        this.title.setText(title);
    }

    public void setTitleColor(int color) {
        this.title.setTextColor(color);
    }

    public void setTitleColor(ColorStateList color) {
        this.title.setTextColor(color);
    }
}
