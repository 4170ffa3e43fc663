/*
 * Shows a designer card: a circular avatar, the designer's name, up to four wallpaper thumbnails
 * with new, vip and video badges, and resource and like counts. The constructor sizes the four
 * thumbnail views once from the screen width, and the same width is passed later when each preview
 * URL is built. bindData reads only the first designer of the module and takes counts from the
 * module first, then from that designer. A nested factory inflates the card and gives it the
 * listener, and a click on the whole card reports the bound position.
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
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.DesignerBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import app.home.factory.ViewHolderFactory;
import app.image.ImageLoader;
import app.util.DisplayUtils;
import app.util.WallpaperUrls;
import app.util2.ScreenUtils;

import java.util.List;

public class CompletiveDesignerViewHolder extends OnlineStreamViewHolder<ModuleDataBean> {

    public TextView nameView;
    public ImageView resourceImage1;
    public ImageView resourceImage2;
    public ImageView resourceImage3;
    public ImageView resourceImage4;
    public TextView resourceCountView;
    public TextView likeCountView;
    public ImageView headImage;
    /**
     * Thumbnail width in pixels, computed once in the constructor; bindData reuses it to request
     * previews sized for these cells.
     */
    public int itemWidth;

    public CompletiveDesignerViewHolder(@NonNull View itemView) {
        super(itemView);
        headImage = itemView.findViewById(R.id.iv_head);
        resourceImage1 = itemView.findViewById(R.id.iv_wallpager1);
        resourceImage2 = itemView.findViewById(R.id.iv_wallpager2);
        resourceImage3 = itemView.findViewById(R.id.iv_wallpager3);
        resourceImage4 = itemView.findViewById(R.id.iv_wallpager4);
        nameView = itemView.findViewById(R.id.tv_name);
        resourceCountView = itemView.findViewById(R.id.tv_resource_count);
        likeCountView = itemView.findViewById(R.id.tv_like_count);

        // A quarter of the screen width less 32 dp, rounded. On a 1080 px screen where 32 dp is 96
        // px, (1080 - 96) / 4 = 246 px, and 246 / 0.628 = 391.7, rounded to 392 px tall.
        itemWidth = (int) ((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(32)) / 4 + 0.5f);
        double v = itemWidth / 0.628;
        int itemHeight = (int) (v + 0.5);

        // All four thumbnails get the same size, so the four cells match however many resources
        // are bound later.
        ViewGroup.LayoutParams layoutParams1 = resourceImage1.getLayoutParams();
        layoutParams1.width = itemWidth;
        layoutParams1.height = itemHeight;
        resourceImage1.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = resourceImage2.getLayoutParams();
        layoutParams2.width = itemWidth;
        layoutParams2.height = itemHeight;
        resourceImage2.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = resourceImage3.getLayoutParams();
        layoutParams3.width = itemWidth;
        layoutParams3.height = itemHeight;
        resourceImage3.setLayoutParams(layoutParams3);

        ViewGroup.LayoutParams layoutParams4 = resourceImage4.getLayoutParams();
        layoutParams4.width = itemWidth;
        layoutParams4.height = itemHeight;
        resourceImage4.setLayoutParams(layoutParams4);
    }


    @Override
    public void bindData(ModuleDataBean data, int position) {
        if (data == null) {
            return;
        }
        List<DesignerBean> designers = data.getDesigners();
        // Designer views are filled only when at least one designer exists; with none, the name,
        // counts, images and badges are left as they were, but the click listener below is still
        // set.
        if (designers != null && !designers.isEmpty()) {
            // The avatar skips the memory cache and loads as a bitmap, so the custom target can
            // wrap it in a circular drawable instead of showing it square.
            ImageLoader.withContext(itemView.getContext())
                    .asBitmap().skipMemoryCache(true)
                    .load(designers.get(0).getHeadUrl())
                    .placeholder(R.mipmap.wallpaper_placehold)
                    .dontTransition()
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(headImage) {
                        @Override
                        public void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(itemView.getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            // Goes through the static accessor to reach this holder's avatar view
                            // from inside the anonymous target.
                            CompletiveDesignerViewHolder.getHeadImage(CompletiveDesignerViewHolder.this).setImageDrawable(circularBitmapDrawable);
                        }
                    });

            List<ContentInfoBean> resourceList = designers.get(0).getResourceList();
            if (resourceList != null) {
                // Per slot, the new badge shows when newStatus is 1, the vip badge when chargetype
                // is non-zero, and the video badge when a video URL is present; the first slot
                // also checks that its entry is non-null.
                if (!resourceList.isEmpty() && resourceList.get(0) != null) {
                    itemView.findViewById(R.id.iv_new1).setVisibility(resourceList.get(0).getNewStatus() == 1 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_vip1).setVisibility(resourceList.get(0).getChargetype() != 0 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_video1).setVisibility(!TextUtils.isEmpty(resourceList.get(0).getVideoUrl()) ? View.VISIBLE : View.GONE);
                }
                // Slots past the list's size are not touched, so with two resources only the first
                // two badge sets change.
                if (resourceList.size() > 1) {
                    itemView.findViewById(R.id.iv_new2).setVisibility(resourceList.get(1).getNewStatus() == 1 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_vip2).setVisibility(resourceList.get(1).getChargetype() != 0 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_video2).setVisibility(!TextUtils.isEmpty(resourceList.get(1).getVideoUrl()) ? View.VISIBLE : View.GONE);
                }
                if (resourceList.size() > 2) {
                    itemView.findViewById(R.id.iv_new3).setVisibility(resourceList.get(2).getNewStatus() == 1 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_vip3).setVisibility(resourceList.get(2).getChargetype() != 0 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_video3).setVisibility(!TextUtils.isEmpty(resourceList.get(2).getVideoUrl()) ? View.VISIBLE : View.GONE);
                }
                if (resourceList.size() > 3) {
                    itemView.findViewById(R.id.iv_new4).setVisibility(resourceList.get(3).getNewStatus() == 1 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_vip4).setVisibility(resourceList.get(3).getChargetype() != 0 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_video4).setVisibility(!TextUtils.isEmpty(resourceList.get(3).getVideoUrl()) ? View.VISIBLE : View.GONE);
                }

                // Previews are requested at the cell width and bypass the memory cache; a failed
                // load shows the same placeholder used while loading.
                if (resourceList.size() > 0) {
                    ImageLoader.withContext(itemView.getContext())
                            .load(WallpaperUrls.getPreviewUrl(resourceList.get(0).getPreview(), itemWidth))
                            .placeholder(R.mipmap.wallpaper_placehold)
                            .error(R.mipmap.wallpaper_placehold)
                            .skipMemoryCache(true)
                            .into(resourceImage1);
                }
                if (resourceList.size() > 1) {
                    ImageLoader.withContext(itemView.getContext())
                            .load(WallpaperUrls.getPreviewUrl(resourceList.get(1).getPreview(), itemWidth))
                            .placeholder(R.mipmap.wallpaper_placehold)
                            .error(R.mipmap.wallpaper_placehold)
                            .skipMemoryCache(true)
                            .into(resourceImage2);
                }
                if (resourceList.size() > 2) {
                    ImageLoader.withContext(itemView.getContext())
                            .load(WallpaperUrls.getPreviewUrl(resourceList.get(2).getPreview(), itemWidth))
                            .placeholder(R.mipmap.wallpaper_placehold)
                            .error(R.mipmap.wallpaper_placehold)
                            .skipMemoryCache(true)
                            .into(resourceImage3);
                }
                if (resourceList.size() > 3) {
                    ImageLoader.withContext(itemView.getContext())
                            .load(WallpaperUrls.getPreviewUrl(resourceList.get(3).getPreview(), itemWidth))
                            .placeholder(R.mipmap.wallpaper_placehold)
                            .error(R.mipmap.wallpaper_placehold)
                            .skipMemoryCache(true)
                            .into(resourceImage4);
                }
            }
            nameView.setText(designers.get(0).getName());

            int resourceCount = 0;
            int likeCount = 0;
            if (data.getCount() != null) {
                resourceCount = data.getCount().getResourceCount();
                likeCount = data.getCount().getLikeCount();
            }
            // Fall back to the designer's own counts when the module has none
            if (designers.get(0).getCount() != null) {
                // Only a zero value is replaced. Example: module counts of 0 resources and 12
                // likes, with designer counts of 40 and 5, show 40 resources and 12 likes.
                resourceCount = resourceCount == 0 ? designers.get(0).getCount().getResourceCount() : resourceCount;
                likeCount = likeCount == 0 ? designers.get(0).getCount().getLikeCount() : likeCount;
            }
            // Concatenating with an empty string turns the ints into text; passing an int straight
            // to setText would be read as a string resource id.
            resourceCountView.setText(resourceCount + "");
            likeCountView.setText(likeCount + "");
        }
        // Set for every non-null item, so a card without designers still reports clicks with the
        // position of this bind.
        itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }


    public static class CompletiveDesignerViewHolderFactory extends ViewHolderFactory<CompletiveDesignerViewHolder> {
        @Override
        public CompletiveDesignerViewHolder createViewHolder(Context context, ViewGroup parent) {
            // Inflated against the parent without attaching, so the root view gets layout params
            // of the parent's type.
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_completitive_disigner, parent, false);
            CompletiveDesignerViewHolder onlinestreamViewHolder = new CompletiveDesignerViewHolder(itemView);
            // Clicks reach whatever listener holds when this holder is created.
            onlinestreamViewHolder.setListener(listener);
            return onlinestreamViewHolder;
        }
    }

    /**
     * Static, so the anonymous avatar target can fetch the view of the holder it belongs to.
     */
    public static ImageView getHeadImage(CompletiveDesignerViewHolder holder) {
        return holder.headImage;
    }

}
