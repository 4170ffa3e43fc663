/*
 * Binds one wallpaper module as a grid cell. The constructor sizes the preview from the screen
 * width and the column count. bind shows the first content's preview, a new badge checked
 * asynchronously, a VIP badge and a video badge, then routes clicks to the shared StreamListener.
 * newView's tag holds the bean bound last, so a late async answer is ignored once the holder has
 * been rebound to another bean. Three nested factories build it with a two- or three-column count
 * and a standard or square layout.
 */
package com.hd.wallpaper.backgrounds.home.widget.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import app.home.factory.ViewHolderFactory;
import app.image.ImageLoader;
import app.util.DisplayUtils;
import app.util.WallpaperUrls;
import app.util.log.LogUtils;
import app.util2.ScreenUtils;

import java.util.List;

public class GridItemViewHolder extends OnlineStreamViewHolder<ModuleDataBean> {

    public ImageView wallpaperView;
    public ImageView newView;
    public ImageView vipView;
    public ImageView videoView;
    public int itemWidth;
    /**
     * Any value other than 3 uses the two-column formulas in the constructor.
     */
    public int columnCount = 2;

    public GridItemViewHolder(@NonNull View itemView, int columnCount) {
        super(itemView);
        this.columnCount = columnCount;
        wallpaperView = itemView.findViewById(R.id.iv_wallpaper);
        newView = itemView.findViewById(R.id.iv_new);
        vipView = itemView.findViewById(R.id.iv_vip);
        videoView = itemView.findViewById(R.id.iv_video);
        ViewGroup.LayoutParams paramsWallPaper = wallpaperView.getLayoutParams();
        if(this.columnCount == 3){
            // Width is the screen less the fixed gutters, divided by the column count and rounded;
            // height is that unrounded width divided by 0.58. At 1080px and density 3: (1080 -
            // 120) / 3 = 320, so itemWidth is 320 and the height is 320.5 / 0.58 + 0.5, which
            // truncates to 553.
            itemWidth =(int)((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(40.0f)) / 3 + 0.5f);
            paramsWallPaper.height = (int) (((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(40.0f)) / 3 + 0.5f)/0.58f + 0.5f);
        }else{
            // Two-column case, at 1080px and density 3: (1080 - 90) / 2 = 495, so itemWidth is 495
            // and the height is 495.5 / 0.58 + 0.5, which truncates to 854.
            itemWidth =(int)((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30.0f)) / 2 + 0.5f);
            paramsWallPaper.height = (int) (((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30.0f)) / 2 + 0.5f)/0.58f + 0.5f);
        }

        wallpaperView.setLayoutParams(paramsWallPaper);
    }

    @Override
    public void bind(ModuleDataBean bean, int position) {
        LogUtils.logError("dev","WapperWidth"+ columnCount +"="+wallpaperView.getWidth());
        // Tagging the badge view with the bean lets the async new-badge callback check that it
        // still applies to this holder.
        newView.setTag(bean);
        // With no contents the holder shows the placeholder, hides all badges, drops the click
        // listener and returns here.
        if(bean.getContents() == null || bean.getContents().isEmpty()) {
            wallpaperView.setImageResource(R.mipmap.wallpaper_placehold);
            newView.setVisibility(View.GONE);
            vipView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            return ;
        }

        List<ContentBean> contentList = bean.getContents();
        // Only the first content item is shown.
        ContentBean content = contentList.get(0);
        ContentInfoBean contentInfo = null;
        if(content != null && content.getContentInfo() != null){
            contentInfo = contentList.get(0).getContentInfo();
            String url = contentInfo.getPreview();
            // The preview URL is sized by itemWidth and loaded as the main image, with the
            // original preview URL as its thumbnail request.
            String thumbNailUrl = WallpaperUrls.getPreviewUrl(url, itemWidth);
            loadImages(url, thumbNailUrl);
            //是否是新上传的作品
            newView.setVisibility(View.GONE);
            // The badge is hidden first so a recycled holder does not keep an earlier badge. It is
            // shown only when newStatus is 1, the async check returns true or null, and the tag
            // still holds this bean.
            if(contentInfo.getNewStatus() == 1){
                WallpaperUrls.isWallpaperNew( contentInfo.getMapid()).subscribe(show -> {
                    if(newView.getTag() == bean && (show == null || show)){
                        newView.setVisibility(View.VISIBLE);
                    }
                });
            }
            //是否是vip作品
            vipView.setVisibility(View.GONE);
            // Any nonzero charge type counts as VIP.
            if(contentInfo.getChargetype() != 0){
                //设置vip作品
                vipView.setVisibility(View.VISIBLE);
            }
            //是否是动态壁纸
            if(WallpaperUrls.isDownloadEnabled()) {
                // When downloads are disabled, the video badge keeps whatever visibility it had
                // before.
                videoView.setVisibility(TextUtils.isEmpty(contentInfo.getVideoUrl()) ? View.GONE : View.VISIBLE);
            }
        }else{
            wallpaperView.setImageResource(R.mipmap.wallpaper_placehold);
            newView.setVisibility(View.GONE);
            vipView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
        }

        // The listener is set after both the content branch and the placeholder branch. A click
        // reports the position captured at bind time, not the current adapter position.
        itemView.setOnClickListener(v -> {
            if(listener != null){
                listener.onItemClick(position);
            }
        });

    }

    /**
     * httpsUrl is the main request. url feeds a thumbnail request with the same placeholder plus
     * an error fallback, so an image from url can appear while httpsUrl is still loading.
     */
    public void loadImages(String url, String httpsUrl){
        ImageLoader
                .withContext(wallpaperView.getContext())
                .load(httpsUrl)
                .placeholder(R.mipmap.wallpaper_placehold)
                .dontTransition()
                .thumbnail(ImageLoader.withContext(wallpaperView.getContext())
                        .load(url)
                        .placeholder(R.mipmap.wallpaper_placehold)
                        .error(R.mipmap.wallpaper_placehold))
                .into(wallpaperView);
    }

    /**
     * 每行有两个item的Grid Item
     */
    public static class TwoColumnGridFactory extends ViewHolderFactory<GridItemViewHolder>{
        @Override
        public GridItemViewHolder createViewHolder(Context context, ViewGroup parent) {
            GridItemViewHolder holder =  new GridItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fixed_wallpaper,null),2);
            holder.setListener(listener);
            return holder;
        }
    }

    public static class ThreeColumnGridFactory extends ViewHolderFactory<GridItemViewHolder>{

        @Override
        public GridItemViewHolder createViewHolder(Context context, ViewGroup parent) {
            // Uses the same layout as the two-column factory; only the column count differs, and
            // with it the width and height formulas.
            GridItemViewHolder holder =  new GridItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fixed_wallpaper,null),3);
            holder.setListener(listener);
            return holder;
        }
    }

    /**
     * 每行有两个item的Grid 正方形Item
     */
    public static class SquareGridFactory extends ViewHolderFactory<GridItemViewHolder>{

        @Override
        public GridItemViewHolder createViewHolder(Context context, ViewGroup parent) {
            // Square layout with a two-column count; the constructor still sets the preview height
            // from the 0.58 ratio.
            GridItemViewHolder holder =  new GridItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fixed_square_wallpaper,null),2);
            holder.setListener(listener);
            return holder;
        }
    }


}
