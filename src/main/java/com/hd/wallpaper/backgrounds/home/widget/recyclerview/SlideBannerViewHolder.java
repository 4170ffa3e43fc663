/*
 * Shows a titled, horizontally scrolling row of banner cards, one card per ContentBean. The outer
 * holder gets its title view and nested RecyclerView from TitleRecyclerViewHolder, whose
 * constructor calls createAdapter to obtain the SlideBannerRecyclerViewAdapter. That adapter
 * inflates and binds a SlideBannerItemViewHolder for each item. Each card fills in its text and
 * sets its new, vip and play badges; the new and vip badges come from asynchronous checks keyed by
 * the content's map id. The card loads its cover once the image view has a width, and the static
 * factory inflates the row, adds 15 dp gaps between cards and hands over its listener.
 */
package com.hd.wallpaper.backgrounds.home.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.bd.commerce.util.DrawUtils;
import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.base.BaseRecyclerViewAdapter;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.router.subscription.ISubsService;

import app.home.factory.ViewHolderFactory;
import app.image.ImageLoader;
import app.router.RouterHelper;
import app.util.WallpaperUrls;

/**
 * @description 横向滑动banner
 */
public class SlideBannerViewHolder extends TitleRecyclerViewHolder<SlideBannerViewHolder.SlideBannerRecyclerViewAdapter> {

    public SlideBannerViewHolder(@NonNull View itemView) {
        super(itemView);
        // This runs after super, where the base constructor has already created the RecyclerView
        // and attached the adapter. It tells the list that adapter changes do not alter the list's
        // own size.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public SlideBannerRecyclerViewAdapter createAdapter() {
        return new SlideBannerRecyclerViewAdapter();
    }

    /**
     * This is a non-static inner class, so each adapter belongs to one outer holder. Its items are
     * filled by TitleRecyclerViewHolder.bind through setItems.
     */
    public class SlideBannerRecyclerViewAdapter extends BaseRecyclerViewAdapter<ContentBean, SlideBannerRecyclerViewAdapter.SlideBannerItemViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull SlideBannerItemViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Both the holder and the list are checked for null before the item at this position
            // is handed to the card's bind.
            if ((null != holder) && (null != items)) {
                holder.bind(items.get(position), position);
            }
        }

        @NonNull
        @Override
        public SlideBannerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The card is inflated without a parent, so the root's XML layout attributes are not
            // applied and RecyclerView supplies default layout params.
            return new SlideBannerItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_banner, null));
        }

        public class SlideBannerItemViewHolder extends OnlineStreamViewHolder<ContentBean> {

            public TextView subTitleView;
            public TextView titleView;
            public TextView descriptionView;
            public ImageView coverView;
            public ImageView vipBadge;
            public ImageView newBadge;
            public ImageView playBadge;

            public SlideBannerItemViewHolder(@NonNull View itemView) {
                super(itemView);
                subTitleView = itemView.findViewById(R.id.tv_sub_title);
                titleView = itemView.findViewById(R.id.tv_title);
                descriptionView = itemView.findViewById(R.id.tv_describe);
                coverView = itemView.findViewById(R.id.iv_wallpaper);
                newBadge = itemView.findViewById(R.id.iv_new);
                vipBadge = itemView.findViewById(R.id.iv_vip);
                playBadge = itemView.findViewById(R.id.iv_play);
            }

            @Override
            public void bind(ContentBean content, int position) {
                // A null item returns at once and leaves the card's views as they were.
                if (null == content) return;
                String title = "";
                String subTitle = "";
                String desc = "";
                // Copywriting text takes priority. The empty defaults make setText clear any text
                // left on a recycled card.
                if (content.getCopywriting() != null) {//获取文本内容
                    title = content.getCopywriting().getTitle();
                    subTitle = content.getCopywriting().getSubTitle();
                    desc = content.getCopywriting().getDescription();
                }
                titleView.setText(title);
                subTitleView.setText(subTitle);
                descriptionView.setText(desc);
                String banner = "";
                // The banner URL stays empty when none is given, which later makes the cover fall
                // back to a preview URL.
                if (null != content.getBanner() && !TextUtils.isEmpty(content.getBanner())) {
                    banner = content.getBanner();
                }

                // The content is stored as the vip badge's tag and compared by reference inside
                // both async callbacks. A result that arrives after this card has been rebound to
                // other content is therefore ignored.
                vipBadge.setTag(content);
                ContentInfoBean contentInfo = content.getContentInfo();
                if (contentInfo != null) {
                    if (TextUtils.isEmpty(titleView.getText())) {
                        // The content info name is used only when the copywriting gave no title.
                        titleView.setText(contentInfo.getName());
                    }

                    // The badge is hidden first because a recycled card may still show it. The
                    // callback below can only turn it on.
                    newBadge.setVisibility(View.GONE);
                    if (contentInfo.getNewStatus() == 1) {
                        WallpaperUrls.isWallpaperNew(contentInfo.getMapid())
                                .subscribe(hasLiked -> {
                                    // The badge is shown only for a true result, and only while
                                    // the card still holds this content.
                                    if (vipBadge.getTag() == content && null != hasLiked && hasLiked) {
                                        newBadge.setVisibility(View.VISIBLE);
                                    }
                                });
                    }

                    // The badge is reset to hidden, then checked only for a nonzero chargetype and
                    // only when the subscription service reports no subscription.
                    vipBadge.setVisibility(View.GONE);
                    if (contentInfo.getChargetype() != 0) {
                        ISubsService subsService = RouterHelper.getService(ISubsService.class);
                        if (!subsService.isSubscribed()) {
                            WallpaperUrls.isWallpaperVideoLiked(vipBadge.getContext(), contentInfo.getMapid())
                                    .subscribe((hasLiked, throwable) -> {
                                        // Unlike the new badge, this badge appears when the result
                                        // is null or false. A true result leaves it hidden.
                                        if (vipBadge.getTag() == content && (null == hasLiked || !hasLiked)) {
                                            vipBadge.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                    }

                    // The play badge is changed only when downloads are enabled. It shows when a
                    // video URL is present; otherwise its visibility stays as last set.
                    if (WallpaperUrls.isDownloadEnabled()) {
                        playBadge.setVisibility(TextUtils.isEmpty(contentInfo.getVideoUrl()) ? View.GONE : View.VISIBLE);
                    }
                } else {
                    // Without content info, every badge is cleared, with the play badge again
                    // cleared only when downloads are enabled.
                    newBadge.setVisibility(View.GONE);
                    vipBadge.setVisibility(View.GONE);
                    if (WallpaperUrls.isDownloadEnabled()) {
                        playBadge.setVisibility(View.GONE);
                    }
                }
                // A width of zero means the view has not been laid out yet, as on a fresh card.
                // getPreviewUrl needs a real width, so the load waits for a global layout pass.
                if (coverView.getWidth() <= 0) {
                    //等待布局完成，按实际宽度加载图片
                    final String imgUrl = banner;
                    coverView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (coverView.getWidth() > 0) {
                                // Passes with no width keep waiting. The first pass with a width
                                // removes the listener, so the cover loads only once.
                                coverView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                String bannerUrl = imgUrl;
                                // The banner wins. A preview URL sized to the measured width is
                                // used only when there is no banner and content info exists.
                                if (TextUtils.isEmpty(bannerUrl) && contentInfo != null) {
                                    bannerUrl = WallpaperUrls.getPreviewUrl(contentInfo.getPreview(), coverView.getMeasuredWidth());
                                }
                                // The raw preview path is passed as the thumbnail source, or null
                                // when there is no content info.
                                loadCover(SlideBannerItemViewHolder.this, contentInfo != null ? contentInfo.getPreview() : null, bannerUrl);
                            }
                        }
                    });
                } else {
                    // This is the same choice made immediately, for a view that already has a
                    // width, such as a recycled card.
                    if (TextUtils.isEmpty(banner) && null != contentInfo) {
                        banner = WallpaperUrls.getPreviewUrl(contentInfo.getPreview(), coverView.getMeasuredWidth());
                    }
                    loadCover(SlideBannerItemViewHolder.this, contentInfo != null ? contentInfo.getPreview() : null, banner);
                }
            }

            /**
             * This delegates to the given holder's loadImage.
             */
            public void loadCover(SlideBannerItemViewHolder viewHolder, String preview, String banner) {
                viewHolder.loadImage(preview, banner);
            }

            /**
             * The main request loads bannerUrl into the cover with a placeholder and no
             * transition. A second request for the raw preview serves as the thumbnail until the
             * main image arrives, and only the thumbnail sets an error image.
             */
            public final void loadImage(String preview, String bannerUrl) {
                ImageLoader.withContext(coverView.getContext())
                        .load(bannerUrl).placeholder(R.mipmap.wallpaper_placehold)
                        .dontTransition()
                        .thumbnail(ImageLoader.withContext(coverView.getContext()).load(preview)
                                .placeholder(R.mipmap.wallpaper_placehold)
                                .error(R.mipmap.wallpaper_placehold))
                        .into(coverView);
            }
        }

    }

    public static class SlideBannerViewHolderFactory extends ViewHolderFactory<SlideBannerViewHolder> {

        @Override
        public SlideBannerViewHolder createViewHolder(Context context, ViewGroup parent) {
            // The row is inflated against the parent without attaching it, so the parent's layout
            // params apply to the row root.
            SlideBannerViewHolder viewHolder = new SlideBannerViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_slide_banner, parent, false));
            viewHolder.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Every card except the last gets 15 dp on its right, and every card except
                    // the first gets 15 dp on its left. With three cards: card 0 gets right 15,
                    // card 1 gets left 15 and right 15, card 2 gets left 15, so neighbours sit 30
                    // dp apart and the ends have no gap.
                    if (parent.getChildLayoutPosition(view) != (parent.getAdapter().getItemCount() - 1)) {
                        outRect.right = DrawUtils.dip2px(15);
                    }
                    if (parent.getChildLayoutPosition(view) != 0) {
                        outRect.left = DrawUtils.dip2px(15);
                    }
                }
            });
            // The holder receives the factory's listener, and TitleRecyclerViewHolder.bind
            // forwards sub-item clicks through it.
            viewHolder.setListener(listener);
            return viewHolder;
        }
    }

}
