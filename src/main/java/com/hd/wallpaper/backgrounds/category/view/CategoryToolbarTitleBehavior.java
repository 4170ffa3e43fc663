/*
 * Moves a FrameLayout title block along with an AppBarLayout. It keeps the block at the app bar's
 * bottom, slides the title toward the toolbar title's left edge, and fades the group views as the
 * app bar scrolls. Past a threshold, the whole block is hidden and the toolbar title is shown
 * instead. Further scrolling beyond the threshold shades the toolbar background from transparent
 * to a fixed translucent dark color. View references and measurements are cached on the first
 * callback.
 */
package com.hd.wallpaper.backgrounds.category.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.hd.wallpaper.backgrounds.R;

import java.util.ArrayList;

public class CategoryToolbarTitleBehavior extends CoordinatorLayout.Behavior<FrameLayout> {
    public TextView toolbarTitle;
    public TextView titleView;
    public Group titleGroup;
    public ArrayList<View> groupViews;
    public int scrollRange;
    public int toolbarTitleLeft;
    public int toolbarTitleTop;
    public View toolbar;
    public ArgbEvaluator argbEvaluator = new ArgbEvaluator();


    public CategoryToolbarTitleBehavior() {
        super();
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull FrameLayout child, @NonNull View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull FrameLayout child,
                                          @NonNull View dependency) {
        // One-time setup. The toolbar title and toolbar are looked up from the parent, the title
        // and group from the child.
        if (titleView == null) {
            toolbarTitle = parent.findViewById(R.id.category_detail_toolbar_title);
            titleView = child.findViewById(R.id.category_detail_title);
            titleGroup = child.findViewById(R.id.category_detail_group);
            toolbar = parent.findViewById(R.id.category_detail_toolbar);
            groupViews = new ArrayList<>();

            for (int id : titleGroup.getReferencedIds()) {
                groupViews.add(child.findViewById(id));
            }

            // App bar height minus the part of the child below the title's top. Example: 600 -
            // (200 - 50) = 450.
            scrollRange = dependency.getHeight() - (child.getHeight() - titleView.getTop());
            toolbarTitleTop = toolbarTitle.getTop();
            toolbarTitleLeft = toolbarTitle.getLeft();
        }

        CoordinatorLayout.LayoutParams groupLayoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        int ordinaryMargin = dependency.getBottom() - child.getHeight();
        groupLayoutParams.topMargin = ordinaryMargin;
        // The threshold is scrollRange - toolbarTitleTop. With 450 and 20 the threshold is 430, so
        // a top of -215 gives 0.5.
        float percent = (-dependency.getTop() * 1f) / (scrollRange - toolbarTitleTop);

        // Not capped at percent 1, so the shift keeps growing while the threshold is exceeded.
        titleView.setTranslationX((toolbarTitleLeft - titleView.getLeft()) * percent);

        // Past the threshold the whole child is hidden and the toolbar title takes its place.
        // Group alpha is then left at its last value.
        if (percent > 1) {
            toolbarTitle.setVisibility(View.VISIBLE);
            child.setVisibility(View.INVISIBLE);
        } else {
            toolbarTitle.setVisibility(View.INVISIBLE);
            child.setVisibility(View.VISIBLE);

            for (View groupView : groupViews) {
                groupView.setAlpha(1 - percent);
            }
        }


        // Scroll distance left after the threshold, minus the toolbar's bottom. This is the
        // distance over which the background color goes from 0 to full.
        int fullRange = dependency.getHeight() - (scrollRange - toolbarTitleTop) - toolbar.getBottom();
        // Pixels scrolled beyond the threshold, clamped below at 0 so the color stays transparent
        // before the threshold.
        int dis = -dependency.getTop() - (scrollRange - toolbarTitleTop);

        if (dis < 0) {
            dis = 0;
        }

        // 背景颜色范围是0到1
        float bgRange = ((dis * 1f) / fullRange);
        // Capped so the color stops at the end value. Example: fullRange 100 and dis 50 give the
        // halfway color.
        bgRange = Math.min(bgRange, 1);
        // ArgbEvaluator blends each channel separately between transparent and the end color.
        int color = (int) argbEvaluator.evaluate(bgRange, Integer.valueOf(Color.TRANSPARENT),
                Color.parseColor("#E6171719"));
        toolbar.setBackgroundColor(color);

        return true;
    }

    public CategoryToolbarTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
