/*
 * Fills a subscription layout with two plan buttons and a small title painted with a colour
 * gradient, on top of the shared subscription fragment base. initPurchaseButtons reads plans 0 and
 * 1 through getSubscribeItem, binds each one to a view with bindPurchaseButton, and writes its
 * titles and tips. Any tip view whose text fails isInvalidText is hidden. initTitles lets the base
 * set the titles first, then waits for layout, because the gradient needs the small title's
 * measured width.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.torvetec.module.subscription.vip.view.VipSubsActivity;

import app.util2.ScreenUtils;
import com.hd.wallpaper.backgrounds.R;
import app.vip.subscribe.SubscribePayer;
import app.vip.subscribe.SubscribePayPresenter;
import app.util.log.LogUtils;

public class VipSubsStyle14Fragment extends BaseVipSubsFragment {
    @Override
    public int getLayoutId() {
        return R.layout.subs_vip_style14_fragment;
    }

    @Override
    public int getBannerOffset() {
        return ScreenUtils.dpToPx(138f);
    }

    @Override
    public void initPurchaseButtons() {
        SubscribeData.SubscribeItem item = getSubscribeItem(0);

        View button1 = rootView.findViewById(R.id.subs_vip_style14_fragment_tv_btn1_text);
        bindPurchaseButton(button1, 0);

        // The bound view is itself the title TextView, so it is cast here rather than searched for
        // a child view.
        TextView itemTitle = (TextView) button1;
        itemTitle.setText(item.getItemTitle());

        if (isInvalidText(item.getItemSubTitle())) {
            rootView.findViewById(R.id.subs_vip_style14_fragment_tv_btn1_tips).setVisibility(View.GONE);
        } else {
            TextView itemSubTitle = rootView.findViewById(R.id.subs_vip_style14_fragment_tv_btn1_tips);
            itemSubTitle.setText(item.getItemSubTitle());
        }

        // Only long screens get a different background image on the first button; on other screens
        // the layout's own background stays.
        if (VipSubsActivity.isLongScreen()) {
            itemTitle.setBackgroundResource(R.mipmap.subs_vip_style14_btn_bg_long);
        }

        item = getSubscribeItem(1);

        View button2 = rootView.findViewById(R.id.subs_vip_fragment_container_btn2);
        bindPurchaseButton(button2, 1);

        // An invalid title becomes an empty string, so the split below still gives one element and
        // the small text is hidden. For example, "Yearly#Save 50%" puts "Yearly" in the main text
        // and "Save 50%" in the small text; anything after a second "#" is not shown.
        String itemTitleValue = isInvalidText(item.getItemTitle()) ? "" : item.getItemTitle();

        // "#" separates the main text from the small text
        String[] titleArray = itemTitleValue.split("#");
        itemTitle = button2.findViewById(R.id.subs_vip_style14_fragment_tv_btn2_text);
        itemTitle.setText(titleArray[0]);

        if (titleArray.length > 1) {
            TextView itemSubTitle = button2.findViewById(R.id.subs_vip_style14_fragment_tv_btn2_small_text);
            itemSubTitle.setText(titleArray[1]);
        } else {
            button2.findViewById(R.id.subs_vip_style14_fragment_tv_btn2_small_text).setVisibility(View.GONE);
        }

        if (isInvalidText(item.getItemSubTitle())) {
            rootView.findViewById(R.id.subs_vip_style14_fragment_tv_btn2_tips).setVisibility(View.GONE);
        } else {
            TextView itemSubTitle = (TextView) rootView.findViewById(R.id.subs_vip_style14_fragment_tv_btn2_tips);
            itemSubTitle.setText(item.getItemSubTitle());
        }
    }

    @Override
    public void initTitles() {
        super.initTitles();

        TextView smallTitleTV = rootView.findViewById(R.id.subs_vip_fragment_tv_small_title);
        // The view's width is zero until it has been laid out, so the shader is built in a global
        // layout callback. A pass with no width returns and waits for the next pass. The first
        // pass that has a width removes the listener, so the gradient is set only once.
        smallTitleTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.logError("Subscription", "smallTitleTV.getWidth() = " + smallTitleTV.getWidth());
                if (smallTitleTV.getWidth() <= 0) return;
                int beginColor = Color.parseColor("#ff541f");
                int endColor = Color.parseColor("#ffad00");
                // The gradient runs horizontally from x = 0 to the view's width; REPEAT starts the
                // colours over again past that width.
                LinearGradient linearGradient = new LinearGradient(0.f, 0.f, smallTitleTV.getWidth(), 0.f, beginColor, endColor, Shader.TileMode.REPEAT);
                smallTitleTV.getPaint().setShader(linearGradient);
                smallTitleTV.invalidate();
                smallTitleTV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    @Override
    public void onReady() {

    }

    @Override
    public SubscribePayer getPresenter() {
        // Each call builds a new presenter, tied to this fragment and to the base's
        // subsEventCallback.
        return new SubscribePayPresenter(this, subsEventCallback);
    }
}
