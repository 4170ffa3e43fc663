/*
 * Collapsing header inside an AppBarLayout that fades its banner image and text and moves its
 * button as the bar scrolls. initView inflates the layout once and finds the three child views; on
 * attach a listener turns the bar's vertical offset into an alpha for the picture and text and a
 * translation for the button, and detach removes that same listener. The direct parent must be an
 * AppBarLayout, since both attach and detach cast getParent() to it.
 */
package com.hd.wallpaper.backgrounds.home.view.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.hd.wallpaper.backgrounds.R;

public class NormalHeader extends FrameLayout {

    public ImageView pic;
    public TextView vipAccess;
    public ViewGroup upgrade;

    public float dp34;

    public AppBarLayout.OnOffsetChangedListener offsetChangedListener;

    public NormalHeader(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public NormalHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_vip_page_header_common, this, true);
        // 34 dp in pixels; once fully collapsed, the button's bottom edge is moved to this
        // distance above the header's bottom.
        dp34 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34f, context.getResources().getDisplayMetrics());

        pic = findViewById(R.id.iv_banner);
        vipAccess = findViewById(R.id.tv_content);
        upgrade = findViewById(R.id.btn_container);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 106f, getResources().getDisplayMetrics()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        offsetChangedListener = (appBarLayout, verticalOffset) -> {
            float horizontalMoveDis = getWidth() / 2f - upgrade.getWidth() / 2f;
            float verticalMoveDis = (getBottom() - dp34);
            // percentage goes from 0 when expanded to 1 when fully collapsed, since verticalOffset
            // runs from 0 down to -totalScrollRange; an offset of -150 with a range of 300 gives
            // 0.5.
            float percentage = -verticalOffset * 1f / appBarLayout.getTotalScrollRange();

            // Alpha tracks how much of the picture's top margin is left: with the picture's top at
            // 80 and an offset of -20, alpha is 60 / 80 = 0.75, and it stays at 0 once the offset
            // passes the top.
            float progress = pic.getTop() + verticalOffset < 0 ? 0 : (float) (pic.getTop() + verticalOffset) / pic.getTop();
            vipAccess.setAlpha(progress);
            pic.setAlpha(progress);


            // Translations scale linearly with percentage, so at 1 the button's left edge sits at
            // the position that centres it horizontally and its bottom sits dp34 above the
            // header's bottom.
            float translationX = (horizontalMoveDis - upgrade.getLeft()) * percentage;
            float translationY = (verticalMoveDis - upgrade.getBottom()) * percentage;
            upgrade.setTranslationX(translationX);
            upgrade.setTranslationY(translationY);
        };
        ((AppBarLayout) getParent()).addOnOffsetChangedListener(offsetChangedListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((AppBarLayout) getParent()).removeOnOffsetChangedListener(offsetChangedListener);
    }
}
