/*
 * Shows a titled module as a two-column staggered grid of cards, each an image and a name for one
 * child ModuleDataBean. It reuses TitleRecyclerViewHolder for the title, the data feeding and the
 * click routing. The factory replaces the horizontal layout manager with a vertical two-span
 * StaggeredGridLayoutManager and adds spacing. Each card picks its image source by data type, gets
 * an image height that alternates between two aspect ratios by position, and loads its image after
 * layout so preview URLs can be sized to the real width.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.base.BaseRecyclerViewAdapter;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import app.home.factory.ViewHolderFactory;
import app.image.ImageLoader;
import app.util.DisplayUtils;
import app.util.WallpaperUrls;
import app.util2.ScreenUtils;

/**
 * @des 瀑布流
 */
public class WaterfallViewHolder extends TitleRecyclerViewHolder<WaterfallViewHolder.WaterfallAdapter> {

    public WaterfallViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public WaterfallAdapter createAdapter() {
        return new WaterfallAdapter();
    }

    public class WaterfallAdapter extends BaseRecyclerViewAdapter<ModuleDataBean, WaterfallAdapter.WaterfallItemViewHolder> {

        @Override
        public int getItemCount() {
            // A null item list counts as empty.
            return null != items ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(WaterfallItemViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.bind(items.get(position), position);
        }

        @NonNull
        @Override
        public WaterfallItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WaterfallItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waterfall, null));
        }

        public class WaterfallItemViewHolder extends OnlineStreamViewHolder<ModuleDataBean> {

            public ImageView imageView;
            public TextView nameView;

            public WaterfallItemViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_wallpaper);
                nameView = itemView.findViewById(R.id.tv_name);
            }

            @Override
            public void bind(ModuleDataBean item, int position) {
                // A null item returns at once and leaves the card unchanged.
                if (null == item) return;
                String image = "";
                String preview = null;
                // For data type 1, the order is the item's banner back image, then the first child
                // module's banner, then the preview of that child's first content.
                if (item.getDataType() == 1) {
                    if (item.getBannerInfo() != null) {
                        image = item.getBannerInfo().getBackImage();
                    } else if (!item.getChildmodules().isEmpty()
                            && item.getChildmodules().get(0).getBannerInfo() != null) {
                        image = item.getChildmodules().get(0).getBannerInfo().getBackImage();
                    } else if (!item.getChildmodules().isEmpty()
                            && !item.getChildmodules().get(0).getContents().isEmpty()
                            && item.getChildmodules().get(0).getContents().get(0).getContentInfo() != null) {
                        // Preview URLs use the view width once it has been laid out.
                        preview = item.getChildmodules().get(0).getContents().get(0).getContentInfo().getPreview();
                        // This URL uses the current width, which can be 0 before layout. When
                        // previewSource is set, the listener rebuilds the URL from it, so this
                        // value only decides the non-empty check below.
                        image = WallpaperUrls.getPreviewUrl(preview,
                                imageView.getWidth());
                    }
                } else if (item.getDataType() == 2) {
                    if (item.getContents() != null && !item.getContents().isEmpty()
                            && item.getContents().get(0).getContentInfo() != null) {
                        preview = item.getContents().get(0).getContentInfo().getPreview();
                        image = WallpaperUrls.getPreviewUrl(preview,
                                imageView.getWidth());
                    } else if (item.getTags() != null && !item.getTags().isEmpty()) {
                        image = item.getTags().get(0).getPic();
                    } else if (item.getBannerInfo() != null) {
                        image = item.getBannerInfo().getBackImage();
                    } else if (item.getDesigners() != null && !item.getDesigners().isEmpty()) {
                        image = item.getDesigners().get(0).getBanner();
                    }
                }
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                // Even positions use a 1.05 width-to-height ratio and odd positions use 1.5577.
                // With a 1080 px screen and 30 dp taken as 90 px, half the width is 495 px: even
                // cards get (495.5 / 1.05 + 0.5), about 472 px, and odd cards get (495.5 / 1.5577
                // + 0.5), about 318 px.
                if (getAdapterPosition() % 2 == 0) {
                    layoutParams.height = (int) (((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30)) / 2 + 0.5f) / 1.05f + 0.5f);
                } else {
                    layoutParams.height = (int) (((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30)) / 2 + 0.5f) / 1.5577f + 0.5f);
                }
                imageView.setLayoutParams(layoutParams);
                // The load waits for global layout. Every pass before the view has a positive
                // width also loads, except for preview URLs, which wait for the width. The first
                // pass with a positive width loads and removes the listener.
                if (!TextUtils.isEmpty(image)) {
                    final String imageUrl = image;
                    final String previewSource = preview;
                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int width = getImageView(WaterfallItemViewHolder.this).getWidth();
                            if (width > 0) {
                                getImageView(WaterfallItemViewHolder.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else if (previewSource != null) {
                                return;
                            }
                            // Preview sources get a URL sized to the laid-out width, while other
                            // sources load imageUrl unchanged. The placeholder also serves as the
                            // error image.
                            ImageLoader.withContext(itemView.getContext())
                                    .load(previewSource != null ? WallpaperUrls.getPreviewUrl(previewSource, width) : imageUrl)
                                    .placeholder(R.mipmap.wallpaper_placehold)
                                    .error(R.mipmap.wallpaper_placehold)
                                    .dontTransition()
                                    .into(getImageView(WaterfallItemViewHolder.this));
                        }
                    });
                } else {
                    imageView.setImageResource(R.mipmap.wallpaper_placehold);
                }

                // The copywriting title is used first, with the module name as the fallback when
                // that title is missing or empty.
                String name = "";
                if (item.getCopywriting() != null) {
                    name = item.getCopywriting().getTitle();
                }
                if (TextUtils.isEmpty(name)) {
                    name = item.getModuleName();
                }
                nameView.setText(name);
            }

            /**
             * Returns the image view of the holder passed in.
             */
            public ImageView getImageView(WaterfallItemViewHolder viewHolder) {
                return viewHolder.imageView;
            }

        }

    }

    public static class WaterfallViewHolderFactory extends ViewHolderFactory<WaterfallViewHolder> {

        @Override
        public WaterfallViewHolder createViewHolder(Context context, ViewGroup parent) {
            // The row is inflated against the parent without attaching it, so the parent's layout
            // params apply.
            WaterfallViewHolder viewHolder = new WaterfallViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_common_title_stream, parent, false));
            // This swaps the base class's horizontal list for a vertical grid with two spans.
            viewHolder.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
            viewHolder.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Positions 0 and 1, the first pair, get no top gap; every later position gets
                    // 10 dp.
                    if (parent.getChildLayoutPosition(view) / 2 != 0) {
                        outRect.top = ScreenUtils.dpToPx(10);
                    } else {
                        outRect.top = 0;
                    }

                    // The test matches positions where pos mod 4 is 0 or 3, which get 5 dp on the
                    // right. The others get 5 dp on the left. So positions 0, 3, 4 and 7 pad
                    // right, and positions 1, 2, 5 and 6 pad left.
                    if (((parent.getChildLayoutPosition(view) + 1) % 4 == 1) ||
                            (parent.getChildLayoutPosition(view) + 1) % 4 == 0) {
                        outRect.left = 0;
                        outRect.right = ScreenUtils.dpToPx(5);
                    } else {
                        outRect.left = ScreenUtils.dpToPx(5);
                        outRect.right = 0;
                    }
                }
            });
            // The holder receives the factory's listener so grid item clicks reach it through the
            // base bind.
            viewHolder.setListener(listener);
            return viewHolder;
        }
    }
}
