/*
 * Wraps an AutoRollBannerView as a feed item. The factory builds the banner in code and uses it as
 * the item view. bind gives the banner the module name and a copy of the module's contents, then
 * starts it rolling. Banner clicks are reported as sub-item clicks under this holder's bound
 * position.
 */
package com.hd.wallpaper.backgrounds.home.widget.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hd.wallpaper.backgrounds.home.widget.AutoRollBannerView;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import app.home.factory.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

public class RollBannerViewHolder extends OnlineStreamViewHolder<ModuleDataBean> {

    public AutoRollBannerView bannerView;

    public RollBannerViewHolder(@NonNull View itemView) {
        super(itemView);
        // bannerView stays null when the item view is not a banner, and bind then skips the banner
        // setup.
        if(itemView instanceof AutoRollBannerView){
            bannerView = (AutoRollBannerView)itemView;
        }
    }

    @Override
    public void bind(ModuleDataBean bean, int position) {
        if(bannerView != null){
            // Contents are copied into a new list so the banner does not hold the bean's own list.
            List<ContentBean> contentBeans = new ArrayList<>();
            List<ContentBean> contentBeanOnlines = bean.getContents();
            for(ContentBean contentBean : contentBeanOnlines){
                contentBeans.add(contentBean);
            }
            bannerView.setTitle(bean.getModuleName());
            bannerView.setBanners(contentBeans);
            bannerView.start();
        }

        // The banner's callback value is passed as the sub-position, with this holder's bound
        // position as the parent.
        bannerView.setListener(sub -> {
            if(listener != null){
                listener.onSubItemClick(position,sub);
            }
        });
    }

    public static class RollBannerFactory extends ViewHolderFactory<RollBannerViewHolder>{

        @Override
        public RollBannerViewHolder createViewHolder(Context context, ViewGroup parent) {
            // The parent argument is not used; the banner view is created directly from the
            // context.
            RollBannerViewHolder holder = new RollBannerViewHolder(new AutoRollBannerView(context));
            holder.setListener(listener);
            return holder;
        }
    }
}
