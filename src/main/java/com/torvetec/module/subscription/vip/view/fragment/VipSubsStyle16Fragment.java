/*
 * Lays out a two-plan subscription screen on top of VipSubsStyle10Fragment, sizing the plan area
 * from where the bottom tips text lands after layout. initPurchaseButtons binds plans 0 and 1 to
 * the two button containers. Once layout gives real sizes, it stretches the container and pads the
 * term link beneath it. initDescription turns the '#'-separated description into at most four text
 * rows. initTitles paints the small title with a gradient once its width is known.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.bd.subscribe.client.custom.SubscribeData;

import app.util2.ScreenUtils;
import app.util.PackageUtils;
import app.util.log.LogUtils;
import com.hd.wallpaper.backgrounds.R;

public class VipSubsStyle16Fragment extends VipSubsStyle10Fragment implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.subs_vip_style16_fragment;
    }

    @Override
    public int getBannerOffset() {
        return 0;
    }

    @Override
    public void initPurchaseButtons() {
        final View bottomTipsTV = rootView.findViewById(R.id.subs_vip_fragment_tv_bottom_tips);
        final View buttonsContainer = rootView.findViewById(R.id.subs_vip_style16_fragment_container_btns);
        // Heights and tops are zero before layout, so this runs in a global layout callback. It
        // keeps waiting until both the tips top and the container height are positive, then
        // removes itself so the resize happens once.
        bottomTipsTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int bottomTipsTop = bottomTipsTV.getTop();
                int originButtonHeight = buttonsContainer.getHeight();
                LogUtils.logTrace("Subscription", "rootView.getHeight() = " + rootView.getHeight() + "; bottomTipsTop = " + bottomTipsTop);
                if (bottomTipsTop <= 0 || originButtonHeight <= 0) return;
                /*
                   解决尺寸问题
                 */
                int actualHeight = rootView.getHeight() - bottomTipsTop;
                // The container takes the larger of its own height and the space from the tips'
                // top to the root's bottom. For example, a root of 2000 px and a tips top of 1700
                // px give 300 px: an original height of 260 px becomes 300 px, while 340 px stays
                // 340 px.
                int buttonHeightValue = actualHeight >= originButtonHeight ? actualHeight : originButtonHeight;
                View buttonContainer = rootView.findViewById(R.id.subs_vip_style16_fragment_container_btns);
                ViewGroup.LayoutParams layParam = buttonContainer.getLayoutParams();
                layParam.height = buttonHeightValue;
                buttonContainer.setLayoutParams(layParam);

                /*
                   解决底部的term按钮尺寸问题
                 */
                View bottomTermButton = rootView.findViewById(R.id.subs_vip_fragment_tv_term_btn);
                // The term link's bottom padding is the new container height plus a dp margin
                // taken from an integer resource, so the padding grows along with the container.
                bottomTermButton.setPadding(bottomTermButton.getPaddingLeft(), bottomTermButton.getPaddingTop(), bottomTermButton.getPaddingRight(),
                        buttonHeightValue + ScreenUtils.dpToPx(getResources().getInteger(R.integer.subs_vip_style16_margin_term_btns)));
                bottomTermButton.invalidate();

                bottomTipsTV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The views are stored in the inherited firstButtonView and secondButtonView fields rather
        // than in local variables.
        firstButtonView = rootView.findViewById(R.id.subs_vip_style16_fragment_container_btn1);
        bindPurchaseButton(firstButtonView, 0);
        SubscribeData.SubscribeItem item = getSubscribeItem(0);
        // Tips text is filled only for the first plan; when there is no item for index 0, the tips
        // view is left as the layout set it.
        if (item != null) {
            if (TextUtils.isEmpty(item.getItemSubTitle())) {
                rootView.findViewById(R.id.subs_vip_fragment_tv_btn_tips).setVisibility(View.GONE);
            } else {
                TextView buttonTipsTV = (TextView) rootView.findViewById(R.id.subs_vip_fragment_tv_btn_tips);
                buttonTipsTV.setText(item.getItemSubTitle());
                buttonTipsTV.setVisibility(View.VISIBLE);
            }
        }

        secondButtonView = rootView.findViewById(R.id.subs_vip_style16_fragment_container_btn2);
        bindPurchaseButton(secondButtonView, 1);
    }

    @Override
    public void initDescription() {
        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.subs_vip_style16_fragment_container_description);

        String description = subsConfig.getDescription();
        // An invalid description adds no rows and leaves the container as it was inflated.
        if (!isInvalidText(description)) {
            String[] array = description.split("#");
            LayoutInflater layoutInflater = getLayoutInflater();
            int counts = array.length;
            // At most four rows are shown: "A#B#C#D#E" splits into five parts, and only A to D are
            // added.
            if (counts > 4) counts = 4;
            int textLineSpaces = ScreenUtils.dpToPx(getResources().getInteger(R.integer.subs_vip_style16_description_text_line_spaces));
            for (int i = 0; i < counts; i++) {
                View view = layoutInflater.inflate(R.layout.subs_vip_style11_small_title_item, null);
                // The first row gets no params here, so the container's defaults apply. Each later
                // row gets fresh wrap-content params whose top margin sets the line spacing.
                if (i != 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.topMargin = textLineSpaces;
                    view.setLayoutParams(params);
                }
                TextView textTV = (TextView) view.findViewById(R.id.subs_vip_style11_small_title_item_tv_content);
                textTV.setText(array[i]);
                container.addView(view);
            }
        }
    }

    @Override
    public void initTermButton() {
        // This method does not call super.initTermButton(), so only the setup written here is
        // applied to the term link.
        TextView termBtn = (TextView) rootView.findViewById(R.id.subs_vip_fragment_tv_term_btn);
        // setFlags replaces the whole flag set, which is why anti-aliasing is switched back on in
        // the next line.
        termBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termBtn.getPaint().setAntiAlias(true);
        termBtn.setOnClickListener(view ->
                PackageUtils.openUrl(context, "http://resource.cdn.example/UserAgreement.html"));
    }

    @Override
    public void initTitles() {
        super.initTitles();
        TextView smallTitleTV = (TextView) rootView.findViewById(R.id.subs_vip_fragment_tv_small_title);
        // A trailing space is appended to the text the base set, so the text is one space wider
        // before the gradient is measured.
        smallTitleTV.setText(smallTitleTV.getText() + " ");
        smallTitleTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.logTrace("Subscription", "smallTitleTV.getWidth() = " + smallTitleTV.getWidth());
                if (smallTitleTV.getWidth() <= 0) return;
                int beginColor = Color.parseColor("#ff541f");
                int endColor = Color.parseColor("#ffad00");
                // CLAMP holds the end colour beyond the measured width instead of starting the
                // colours over as REPEAT would.
                LinearGradient linearGradient = new LinearGradient(0.f, 0.f, smallTitleTV.getWidth(), 0.f, beginColor, endColor, Shader.TileMode.CLAMP);
                smallTitleTV.getPaint().setShader(linearGradient);
                smallTitleTV.invalidate();
                smallTitleTV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onReady() {
    }
}
