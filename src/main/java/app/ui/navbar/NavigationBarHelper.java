/*
 * Sets up an Activity's ActionBar for a NavigationBarStyle: NORMAL and NORMAL_OVERLAY install the
 * navigation_bar_normal custom view, wire the left button to finish the activity and keep
 * references to three title slots, while other styles hide the bar. The title and drawable setters
 * inflate a slot on first use through inflateTitleStub, which swaps the field for the inflated
 * view, then fill it. With a null ActionBar, setup and setBackgroundColor do nothing and the title
 * setters only log.
 */
package app.ui.navbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.torvetec.module.common.base.activity.INavigationBar;

import app.LayoutIds;
import app.StyleResources;
import app.ViewIds;
import app.util.log.LogUtils;

/**
 * 创建头部导航栏，根据不同的NavigationBarStyle样式状态展示不同的头部导航栏
 */
public class NavigationBarHelper {

    /**
     * 界面实例
     */
    public Activity activity;

    /**
     * 顶部导航栏实例
     */
    public final ActionBar actionBar;

    /**
     * Never null: null becomes NONE, which setup hides.
     */
    public final INavigationBar.NavigationBarStyle style;

    /**
     * Set only by the normal styles; null otherwise.
     */
    public View customView;

    public ImageView leftButton;
    /**
     * Each slot first holds the view found by id and, once inflated, the inflated view; all stay
     * null unless a normal style was set up.
     */
    public View leftTitleView;
    public View centerTitleView;
    public View rightTitleView;

    /**
     * 创建NavigationBarHelper
     */
    public NavigationBarHelper(Activity activity, ActionBar actionBar, INavigationBar.NavigationBarStyle style) {
        this.activity = activity;
        this.actionBar = actionBar;
        this.style = (style == null) ? INavigationBar.NavigationBarStyle.NONE : style;
        // Runs last, as it reads actionBar and style.
        setupNavigationBar();
    }

    /**
     * Swaps a stub field for its inflated view, matched by identity. Anything that is not a
     * ViewStub, such as null or a view already inflated, is ignored, so repeated calls do nothing.
     * The right title is cast to TextView, given the small text appearance and shown, as every
     * caller puts a word or an icon on it.
     */
    public final void inflateTitleStub(View stub) {
        if (stub instanceof ViewStub) {
            if (stub == leftTitleView) {
                // Reassigning matters: ViewStub.inflate replaces the stub in its parent, so the
                // old reference no longer points at a shown view.
                leftTitleView = ((ViewStub) stub).inflate();
            } else if (stub == centerTitleView) {
                centerTitleView = ((ViewStub) stub).inflate();
            } else if (stub == rightTitleView) {
                rightTitleView = ((ViewStub) stub).inflate();

                TextView rightText = (TextView) rightTitleView;
                rightText.setTextAppearance(activity, StyleResources.NavigationBarSmallText);
                rightText.setVisibility(View.VISIBLE);
            }
        }
    }

    public ImageView getLeftButton() {
        return leftButton;
    }

    /**
     * Returns null when no normal style was set up, since a null field is neither inflated nor
     * changed by the cast.
     */
    public TextView getRightTitle() {
        inflateTitleStub(rightTitleView);
        return (TextView) rightTitleView;
    }

    public final void setupNavigationBar() {
        if (actionBar == null) {
            return;
        }

        switch (style) {
            case NORMAL_OVERLAY:
                setBackgroundColor(Color.TRANSPARENT);
                // 继续按NORMAL样式设置
            case NORMAL:
                // 展示actionbar
                actionBar.setDisplayShowCustomEnabled(true);
                // setDisplayOptions replaces every option with DISPLAY_SHOW_CUSTOM alone, turning
                // off the default title and home views.
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setElevation(0);

                // 设置自定义View
                actionBar.setCustomView(LayoutIds.navigation_bar_normal);
                customView = actionBar.getCustomView();

                ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);

                leftButton = customView
                        .findViewById(ViewIds.navigation_bar_normal_iv_left_btn);
                // Default back action; callers can replace it through getLeftButton.
                leftButton.setOnClickListener(v -> activity.finish());

                leftTitleView = customView.findViewById(ViewIds.navigation_bar_normal_vs_left_title);
                centerTitleView = customView.findViewById(ViewIds.navigation_bar_normal_vs_center_title);
                rightTitleView = customView.findViewById(ViewIds.navigation_bar_normal_vs_right_title);

                break;
            default:
                // Covers NONE, SEARCH and any other style; view fields stay null.
                actionBar.hide();
                break;

        }
    }

    /**
     * 设置背景颜色
     */
    public void setBackgroundColor(@ColorInt int color) {
        if (actionBar == null) {
            return;
        }

        ColorDrawable colorDrawable = new ColorDrawable(color);
        // Applying the same drawable to the split bar keeps both parts the same color.
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setSplitBackgroundDrawable(colorDrawable);
    }

    /**
     * Other styles ignore the call; only a null ActionBar is logged.
     */
    public void setLeftTitle(String title) {
        if (actionBar != null) {
            switch (style) {
                case NORMAL_OVERLAY:
                case NORMAL:
                    inflateTitleStub(leftTitleView);
                    setTitleText((TextView) leftTitleView, title);
                    break;
                default:
                    break;
            }
        } else {
            LogUtils.logTrace("BaseView", "mNavigationBar = " + (actionBar == null ? "null" : actionBar.toString()));
        }
    }

    /**
     * 设置右边的标题
     */
    public void setRightTitle(String title) {
        if (actionBar != null) {
            switch (style) {
                case NORMAL_OVERLAY:
                case NORMAL:
                    inflateTitleStub(rightTitleView);
                    setTitleText((TextView) rightTitleView, title);
                    break;
                default:
                    break;
            }
        } else {
            LogUtils.logTrace("BaseView", "mNavigationBar = " + (actionBar == null ? "null" : actionBar.toString()));
        }
    }

    /**
     * 设置右边的图标
     */
    public void setRightDrawable(@DrawableRes int resId) {
        if (actionBar != null) {
            switch (style) {
                case NORMAL_OVERLAY:
                case NORMAL:
                case SEARCH:
                    // Skips styles whose setup found no right slot, such as SEARCH.
                    if (rightTitleView == null) {
                        break;
                    }
                    // The drawable takes the right compound position at its intrinsic size,
                    // clearing the other three; any text stays.
                    inflateTitleStub(rightTitleView);
                    ((TextView) rightTitleView).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            activity.getResources().getDrawable(resId),
                            null);
                    break;
                default:
                    break;
            }
        } else {
            LogUtils.logTrace("BaseView", "mNavigationBar = " + (actionBar == null ? "null" : actionBar.toString()));
        }
    }

    /**
     * Shared by the left and right setters despite its parameter names; it also forces the slot
     * visible.
     */
    public final void setTitleText(TextView leftTitleView, String leftTitle) {
        if (leftTitleView == null) {
            LogUtils.logTrace("BaseView", "mTextView is null.");
        }
        leftTitleView.setText(leftTitle);
        leftTitleView.setVisibility(View.VISIBLE);
    }
}
