/*
 * Binds one feed item that carries a native ad into an ad card, and builds such cards through a
 * nested factory. bindData takes the ad bean from the item itself or, failing that, from its first
 * content entry. It fills the card only when that bean is a FacebookNativeAd: it drops the old
 * registration, rebuilds the ad-options view, sets the texts, then registers the item view with
 * the ad. The close button passes the bound position to the listener whatever the bean.
 */
package com.hd.wallpaper.backgrounds.home.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calnenor.ad.bean.BaseAdBean;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import ad.model.network.FacebookNativeAd;
import app.home.factory.ViewHolderFactory;
import app.util.log.LogUtils;

public class AdViewHolder extends OnlineStreamViewHolder<ModuleDataBean> {
    public ImageView closeButton;
    public MediaView mediaView;
    public AdIconView adIconView;
    public TextView sponsoredView;

    public TextView titleView;

    public TextView bodyView;

    public TextView callToActionView;

    public FrameLayout adChoiceContainer;

    public AdViewHolder(@NonNull View itemView) {
        super(itemView);
        closeButton = itemView.findViewById(R.id.iv_close);
        mediaView = itemView.findViewById(R.id.mediaview_banner);
        adIconView = itemView.findViewById(R.id.iv_icon);
        sponsoredView = itemView.findViewById(R.id.tv_sponsored);
        titleView = itemView.findViewById(R.id.tv_title);
        bodyView = itemView.findViewById(R.id.tv_description);
        callToActionView = itemView.findViewById(R.id.tv_call_to_action);
        adChoiceContainer = itemView.findViewById(R.id.fl_ad_choice_container);

    }

    @Override
    public void bindData(ModuleDataBean data, int position) {
        if (data == null) {
            return;
        }
        BaseAdBean baseAdBean = null;
        // The item's own ad bean wins; the first content entry is checked only when the item has
        // none, and later entries are ignored.
        if (data.getAdDataBean() != null) {
            baseAdBean = (BaseAdBean) data.getAdDataBean();
        } else if (data.getContents() != null && !data.getContents().isEmpty()) {
            baseAdBean = (BaseAdBean) data.getContents().get(0).getAdDataBean();
        }
        if (baseAdBean != null & baseAdBean instanceof FacebookNativeAd) {
            FacebookNativeAd facebookNativeAd = (FacebookNativeAd) baseAdBean;
            String calltoAction = facebookNativeAd.getNativeAd().getAdCallToAction();
            // Releases views earlier registered with this native ad, so the registerView call at
            // the end starts clean when a recycled holder binds the same ad again.
            facebookNativeAd.getNativeAd().unregisterView();
            // A fresh AdOptionsView is created for each ad bound to this holder, replacing the
            // one from the previous bind.
            adChoiceContainer.removeAllViews();
            if (adChoiceContainer.getChildCount() == 0) {
                // The options view is tied to the NativeAdLayout found inside this item view, so
                // the inflated layout must contain that container id.
                AdOptionsView adOptionsView = new AdOptionsView(itemView.getContext(), facebookNativeAd.getNativeAd(), (NativeAdLayout) itemView.findViewById(R.id.nl_fb_native_container));
                adChoiceContainer.addView(adOptionsView, 0);
            }
            sponsoredView.setText(facebookNativeAd.getNativeAd().getSponsoredTranslation());
            titleView.setText(facebookNativeAd.getNativeAd().getAdvertiserName());
            bodyView.setText(facebookNativeAd.getNativeAd().getAdBodyText());
            // Hidden, not left blank, when the ad has no call to action; the text is still set
            // either way.
            callToActionView.setVisibility(facebookNativeAd.getNativeAd().hasCallToAction() ? View.VISIBLE : View.GONE);
            callToActionView.setText(calltoAction);
            LogUtils.logTrace("ad_debug", "calltoAction=" + calltoAction);
            facebookNativeAd.registerView(itemView, mediaView, adIconView);
        }
        // Set on every bind, even for beans that are not Facebook ads, so a recycled holder
        // reports the position of its current bind.
        closeButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

    }


    public static class AdViewHolderFactory extends ViewHolderFactory<AdViewHolder> {
        @Override
        public AdViewHolder createViewHolder(Context context, ViewGroup parent) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_online_stream_fb_native, null);

            AdViewHolder onlinestreamViewHolder = new AdViewHolder(itemView);
            // The holder keeps the factory's listener as it is at creation time; close clicks are
            // reported there.
            onlinestreamViewHolder.setListener(listener);
            return onlinestreamViewHolder;
        }
    }
}
