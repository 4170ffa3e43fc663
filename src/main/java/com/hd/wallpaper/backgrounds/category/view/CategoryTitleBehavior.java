/*
 * Moves a title block in step with an AppBarLayout as it collapses. On every dependency change it
 * pins the block to the app bar's bottom and slides the big title horizontally toward the toolbar
 * title's left edge. It also fades the views of a ConstraintLayout Group. Once scrolling passes a
 * computed range, the block is pinned so the title lines up with the toolbar title, and the group
 * is hidden. The toolbar title and back button are shown only when the app bar has collapsed to
 * the toolbar's minimum height. View lookups and measurements are cached on the first callback.
 */
package com.hd.wallpaper.backgrounds.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.hd.wallpaper.backgrounds.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryTitleBehavior extends CoordinatorLayout.Behavior<ViewGroup> {
    public TextView titleView;
    public float scrollRange;
    public float toolbarTitleLeft;
    public float toolbarTitleTop;
    public TextView toolbarTitle;
    public ImageView toolbarBack;
    public Group titleGroup;
    public List<View> groupViews;
    public float appBarHeight;

    public CategoryTitleBehavior() {
        super();
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull ViewGroup child, @NonNull View dependency) {
        // Makes every AppBarLayout move trigger onDependentViewChanged.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull ViewGroup child, @NonNull View dependency) {
        // 初始化
        if (titleView == null) {
            // Runs once, while titleView is still null. Sizes measured here are reused afterwards,
            // so later layout size changes are not picked up.
            appBarHeight = dependency.getHeight();
            toolbarBack = dependency.findViewById(R.id.category_detail_toolbar_back);
            toolbarTitle = dependency.findViewById(R.id.category_detail_toolbar_title);
            toolbarTitleLeft = toolbarTitle.getLeft();
            toolbarTitleTop = toolbarTitle.getTop();
            titleView = child.findViewById(R.id.category_detail_title);
            // Scroll distance before the title reaches the toolbar title's top. Example: app bar
            // 600, child 200, title bottom 150, title height 40, toolbar title top 20 gives 600 -
            // 50 - 40 - 20 = 490.
            scrollRange = appBarHeight - (child.getHeight() - titleView.getBottom()) - titleView.getHeight() - toolbarTitleTop;
            titleGroup = child.findViewById(R.id.category_detail_group);
            groupViews = new ArrayList<>();

            for (int id : titleGroup.getReferencedIds()) {
                groupViews.add(child.findViewById(id));
            }
        }

        // getTop becomes negative as the app bar scrolls up, so this is the fraction of the range
        // scrolled. A top of -245 with a range of 490 gives 0.5.
        float percent = (-dependency.getTop() * 1f) / scrollRange;

        CoordinatorLayout.LayoutParams groupLayoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        int ordinaryMargin = dependency.getBottom() - child.getHeight();

        if (percent > 1) {
            // Past the range, the block is pinned so the title's top sits at the toolbar title's
            // top. The title is fully shifted and the group is hidden.
            groupLayoutParams.topMargin = (int) (-titleView.getTop() + toolbarTitleTop);
            titleView.setTranslationX(toolbarTitleLeft - titleView.getLeft());

            for (View groupView : groupViews) {
                groupView.setAlpha(0f);
            }
        } else {
            // Within the range, the block follows the app bar bottom. Group alpha 1 - 2 * percent
            // reaches 0 at percent 0.5.
            groupLayoutParams.topMargin = ordinaryMargin;
            titleView.setTranslationX((toolbarTitleLeft - titleView.getLeft()) * percent);

            for (View groupView : groupViews) {
                groupView.setAlpha(1 - (2 * percent));
            }
        }

        // Reassigning the layout params applies the changed top margin.
        child.setLayoutParams(groupLayoutParams);

        AppBarLayout abl = ((AppBarLayout) dependency);
        // Treats the app bar's first child as the toolbar.
        View toolbar = abl.getChildAt(0);
        // 折叠到最小高度的时候，显示
        if (toolbar.getMinimumHeight() == appBarHeight + dependency.getTop()) {
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarBack.setVisibility(View.VISIBLE);
        } else {
            toolbarTitle.setVisibility(View.INVISIBLE);
            toolbarBack.setVisibility(View.INVISIBLE);
        }

        return true;
    }

    public CategoryTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
