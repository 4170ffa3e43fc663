/*
 * Extends the grid cell with a designer strip over the preview. The parent constructor sizes the
 * preview; this constructor then sizes the designer container, avatar and name from the two-column
 * cell width. bind collects the preview, badge flags, map id, download count and the first
 * designer's avatar and name from the first content, keeping defaults for anything missing. It
 * then runs the parent's load and badge logic, plus the circular avatar, name, count and click
 * listener. The factory builds the holder with two columns and the designer layout.
 */
package com.hd.wallpaper.backgrounds.home.widget.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import app.home.factory.ViewHolderFactory;
import app.image.ImageLoader;
import app.util.DisplayUtils;
import app.util.WallpaperUrls;
import app.util.log.LogUtils;
import app.util2.ScreenUtils;

public class OriginalDesignerWallpaperViewHolder extends GridItemViewHolder{
    public ImageView headView;
    public TextView nameView;
    public TextView downloadCountView;
    public ConstraintLayout designerContainer;
    /**
     * Fixed at 2 and, in this class, read only by the log line in bind.
     */
    public int columnCount2 = 2;

    public OriginalDesignerWallpaperViewHolder(@NonNull View itemView, int columnCount) {
        super(itemView, columnCount);
        designerContainer = itemView.findViewById(R.id.fl_designer_container);
        headView = itemView.findViewById(R.id.iv_head);
        nameView = itemView.findViewById(R.id.tv_name);
        downloadCountView = itemView.findViewById(R.id.tv_download_count);

        // Recomputes the two-column preview height whatever columnCount is passed; at 1080px and
        // density 3 this is 854.
        int itemHeight = (int)(((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30.0f)) / 2 + 0.5f)/0.58f + 0.5f);
        //设计师信息Container的高度是预览图高度的26.3%
        ConstraintLayout.LayoutParams designerLayoutParams = (ConstraintLayout.LayoutParams)designerContainer.getLayoutParams();
        // The container is 26.3% of that height: 854 * 0.263 + 0.5 truncates to 225.
        designerLayoutParams.height = (int)(itemHeight*0.263f + 0.5f);
        designerContainer.setLayoutParams(designerLayoutParams);
        //头像宽高是作品宽度的27.64%
        float headImageWidth = (DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30.0f)) / 2 + 0.5f;
        ConstraintLayout.LayoutParams headLayoutParam = (ConstraintLayout.LayoutParams)headView.getLayoutParams();
        // In the same example, 0.06 of the width gives left and bottom margins of 30, and 0.2764
        // gives a 137-pixel avatar.
        headLayoutParam.leftMargin = (int)(headImageWidth*0.06f + 0.5f);
        headLayoutParam.bottomMargin = (int)(headImageWidth*0.06f + 0.5f);
        headLayoutParam.width = (int)(headImageWidth*0.2764f + 0.5f);
        headLayoutParam.height = (int)(headImageWidth*0.2764f + 0.5f);
        headView.setLayoutParams(headLayoutParam);

        ConstraintLayout.LayoutParams nameLayoutParams = (ConstraintLayout.LayoutParams)nameView.getLayoutParams();
        nameLayoutParams.leftMargin = (int)(headImageWidth*0.06f + 0.5f);
        nameLayoutParams.bottomMargin = (int)(headImageWidth*0.03f + 0.5f);
        // In that example the name gets a left margin of 30, a bottom margin of 15 and a width of
        // 240 (0.48374 of 495.5).
        nameLayoutParams.width = (int)(headImageWidth*0.48374f + 0.5f);
        nameView.setLayoutParams(nameLayoutParams);

    }

    @Override
    public void bind(ModuleDataBean bean, int position) {
        LogUtils.logError("dev","WapperWidth"+ columnCount2 +"="+wallpaperView.getWidth());
        newView.setTag(bean);
        String name = "";
        String previewUrl = "";
        String headImageUrl = "";
        boolean isNewWork = false, isVip = false, isHasVideo = false;
        int mapId = 0;
        int downloadCount = 0;
        // Fields are read only when the first content has info. Otherwise the defaults (empty
        // strings, false, 0) stay, and the method still runs every load and setter below.
        if(bean.getContents() != null && !bean.getContents().isEmpty() && bean.getContents().get(0).getContentInfo() != null){
            previewUrl = bean.getContents().get(0).getContentInfo().getPreview();
            isNewWork = bean.getContents().get(0).getContentInfo().getNewStatus() == 1;
            isVip = bean.getContents().get(0).getContentInfo().getChargetype() != 0;
            isHasVideo = !TextUtils.isEmpty(bean.getContents().get(0).getContentInfo().getVideoUrl());
            mapId = bean.getContents().get(0).getContentInfo().getMapid();
            // The download count and the designer both come from the optional content config, and
            // each keeps its default when the config or the designer list is absent. The count is
            // later set through string concatenation so TextView treats it as text rather than as
            // a resource id.
            if(bean.getContents().get(0).getContentInfo().getContentConfigInfo() != null){
                downloadCount = bean.getContents().get(0).getContentInfo().getContentConfigInfo().getDownCount();
            }
            if(bean.getContents().get(0).getContentInfo().getContentConfigInfo() != null &&  bean.getContents().get(0).getContentInfo().getContentConfigInfo().getDesignerList() != null && !bean.getContents().get(0).getContentInfo().getContentConfigInfo().getDesignerList().isEmpty()){
                headImageUrl = bean.getContents().get(0).getContentInfo().getContentConfigInfo().getDesignerList().get(0).getHeadUrl();
                name = bean.getContents().get(0).getContentInfo().getContentConfigInfo().getDesignerList().get(0).getName();
            }
        }
        //加载壁纸预览图
        String thumbNailUrl = WallpaperUrls.getPreviewUrl(previewUrl, itemWidth);
        // As in the parent, the width-sized URL is the main load and the raw preview URL is its
        // thumbnail.
        loadImages(previewUrl, thumbNailUrl);
        //是否是新上传的作品
        newView.setVisibility(View.GONE);
        if(isNewWork){
            // Same tag check as the parent: the async result shows the badge only if this holder
            // still carries this bean.
            WallpaperUrls.isWallpaperNew( mapId).subscribe(show -> {
                if(newView.getTag() == bean && (show == null || show)){
                    newView.setVisibility(View.VISIBLE);
                }
            });
        }
        //是否是vip作品
        vipView.setVisibility(View.GONE);
        if(isVip){
            //设置vip作品
            vipView.setVisibility(View.VISIBLE);
        }
        //是否是动态壁纸
        if(WallpaperUrls.isDownloadEnabled()) {
            // Left unchanged when downloads are disabled.
            videoView.setVisibility(!isHasVideo ? View.GONE : View.VISIBLE);
        }
        //加载设计师头像
        ImageLoader.withContext(itemView.getContext())
                .asBitmap()
                .load(headImageUrl)
                .placeholder(R.mipmap.designer_placehold)
                .dontTransition()
                .into(new BitmapImageViewTarget(headView){
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(itemView.getContext().getResources(), resource);
                        roundedBitmapDrawable.setCircular(true);
                        headView.setImageDrawable(roundedBitmapDrawable);
                    }
                });
        //设计师名字
        nameView.setText(name);
        //下载次数
        downloadCountView.setText("" + downloadCount);
        //点击事件
        itemView.setOnClickListener(v -> {
            // Reports the position captured when the holder was bound.
            if(listener != null){
                listener.onItemClick(position);
            }
        });
    }
    public static class OriginalDesignerFactory extends ViewHolderFactory<OriginalDesignerWallpaperViewHolder> {
        @Override
        public OriginalDesignerWallpaperViewHolder createViewHolder(Context context, ViewGroup parent) {
            // Always uses two columns and the designer layout; the listener set on the factory is
            // passed on to the holder.
            OriginalDesignerWallpaperViewHolder holder =  new OriginalDesignerWallpaperViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fixed_original_designer,null),2);
            holder.setListener(listener);
            return holder;
        }
    }
}
