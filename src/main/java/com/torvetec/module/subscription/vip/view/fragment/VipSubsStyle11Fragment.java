/*
 * Uses the shared style-7 behavior but with its own layout. It binds two underlined term links,
 * one for the subscription terms and one for the user agreement. The subtitle is split on '#' into
 * at most three stacked lines.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.PackageUtils;
import app.util2.ScreenUtils;
import app.core.lib.subscription.Ids;
import app.story.resource.Integers;
import app.core.lib.subscription.Layouts;
import app.core.lib.subscription.Strings;

public class VipSubsStyle11Fragment extends VipSubsStyle7Fragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return Layouts.subs_vip_style11_fragment;
    }

    @Override
    public void initTermButton() {
        // Neither lookup is null-checked, so the layout must contain both term-link ids.
        TextView tvTermBtn = rootView.findViewById(Ids.subs_vip_fragment_tv_subs_term_btn);
        tvTermBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvTermBtn.getPaint().setAntiAlias(true);
        tvTermBtn.setText(getString(Strings.subs_term));
        tvTermBtn.setOnClickListener(v->{
            PackageUtils.openUrl(context, "http://resources.example/terms/subscription.html");
        });

        tvTermBtn = rootView.findViewById(Ids.subs_vip_fragment_tv_term_btn);
        tvTermBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvTermBtn.getPaint().setAntiAlias(true);
        tvTermBtn.setOnClickListener(v -> PackageUtils.openUrl(context, "http://resources.example/terms/user_agreement.html"));
    }

    @Override
    public void initTitles() {
        // This override does not call the base method, so the main title view is not bound here.
        // The container must exist in the layout.
        LinearLayout tvSmallTitleContainer = rootView.findViewById(Ids.subs_vip_style11_fragment_container_small_title);
        if (isInvalidText(subsConfig.getSubTitle())) {
            tvSmallTitleContainer.setVisibility(View.GONE);
        } else {
            // For example, "A#B#C#D" yields lines A, B and C. Lines are appended, so running this
            // twice would duplicate them.
            String[] items = subsConfig.getSubTitle().split("#");
            LayoutInflater inflater = getLayoutInflater();
            int count = items.length > 3 ? 3 : items.length;
            for (int i = 0; i < count; i++) {
                View itemView = inflater.inflate(Layouts.subs_vip_style11_small_title_item, null);
                // Only lines after the first get a top margin, which is read as a dp integer
                // resource and converted to pixels.
                if (i > 0) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.topMargin = ScreenUtils.dpToPx(getResources().getInteger(Integers.subs_vip_style11_margin_small_title_text));
                    itemView.setLayoutParams(lp);
                }

                TextView tvContent = itemView.findViewById(Ids.subs_vip_style11_small_title_item_tv_content);
                tvContent.setText(items[i]);
                tvSmallTitleContainer.addView(itemView);
            }
        }
    }

}
