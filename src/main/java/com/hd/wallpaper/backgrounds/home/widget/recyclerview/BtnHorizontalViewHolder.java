/*
 * Shows a titled row that holds a horizontal list of category cards, each with a cover image and a
 * hashtag-style name. The factory inflates the row and adds an item decoration that puts a fixed
 * gap before every card but the first. The gap and each card's cover size both come from the
 * screen width minus 20 dp, divided by 34.5, so they stay in proportion. The inner adapter hands
 * each ModuleDataBean to a CategoryViewHolder, which picks a title and a cover URL through chains
 * of fallbacks.
 */
package com.hd.wallpaper.backgrounds.home.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.base.BaseRecyclerViewAdapter;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import app.home.factory.ViewHolderFactory;
import app.image.ImageLoader;
import app.util.DisplayUtils;
import app.util2.ScreenUtils;

public class BtnHorizontalViewHolder extends TitleRecyclerViewHolder<BtnHorizontalViewHolder.BtnHorizontalRecyclerViewAdapter> {
    public BtnHorizontalViewHolder(@NonNull View itemView) {
        super(itemView);
        // Tells the list that its own size does not depend on its adapter's contents, so content
        // changes do not force the row to be measured again.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public BtnHorizontalRecyclerViewAdapter createAdapter() {
        return new BtnHorizontalRecyclerViewAdapter();
    }


    public static class BtnHorizontalViewHolderFactory extends ViewHolderFactory<BtnHorizontalViewHolder> {
        @Override
        public BtnHorizontalViewHolder createViewHolder(Context context, ViewGroup parent) {
            double itemWidth = DisplayUtils.getScreenWidth(parent.getContext()) - ScreenUtils.dpToPx(20);
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_common_title_stream, parent, false);
            // Example: on a 1080 px screen where 20 dp is 60 px, (1080 - 60) / 34.5 = 29.57;
            // adding 0.5 and truncating gives 30 px of spacing.
            int itemSpacing = (int) (itemWidth / 34.5F + 0.5f);
            BtnHorizontalViewHolder btnHorizontalViewHolder = new BtnHorizontalViewHolder(itemView);
            btnHorizontalViewHolder.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Only the first card sits flush with the row's start; each later card gets
                    // the spacing on its left, so no gap trails the last card.
                    if (parent.getChildLayoutPosition(view) != 0) {
                        outRect.left = itemSpacing;
                    } else {
                        outRect.left = 0;
                    }
                }
            });
            btnHorizontalViewHolder.setListener(listener);
            return btnHorizontalViewHolder;
        }
    }


    /**
     * A non-static inner class, so each adapter belongs to the BtnHorizontalViewHolder that
     * created it through createAdapter.
     */
    public class BtnHorizontalRecyclerViewAdapter extends BaseRecyclerViewAdapter<ModuleDataBean, BtnHorizontalRecyclerViewAdapter.CategoryViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            // The base adapter's binding runs before this holder fills in its own data.
            super.onBindViewHolder(holder, position);
            if (holder != null && items != null) {
                holder.bindData(items.get(position), position);
            }
        }

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_btn_category, null));
        }

        public class CategoryViewHolder extends OnlineStreamViewHolder<ModuleDataBean> {
            public ImageView coverImage;
            public TextView nameView;

            public CategoryViewHolder(@NonNull View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.iv_cover);
                nameView = itemView.findViewById(R.id.tv_name);

                double itemWidth = DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(20);
                // Cover width is nine times the item spacing used by the list decoration
                int itemWidthHalf = (int) (itemWidth / 34.5F + 0.5f) * 9;
                // The int cast applies before the multiply, so the spacing is rounded first: 30 px
                // spacing gives a 270 px cover, 270 / 1.426 = 189.3 rounds to 189 px tall, and the
                // shade is 270 / 3.346 = 80.7, rounded to 81 px.
                double itemHeight = (int) (itemWidthHalf / 1.426F + 0.5F);
                double shadeHeight = (int) (itemWidthHalf / 3.346 + 0.5);
                ViewGroup.LayoutParams coverLayoutParams = coverImage.getLayoutParams();
                coverLayoutParams.width = itemWidthHalf;
                coverLayoutParams.height = (int) itemHeight;
                coverImage.setLayoutParams(coverLayoutParams);

                ViewGroup.LayoutParams shadeLayoutParams = itemView.findViewById(R.id.shade).getLayoutParams();
                shadeLayoutParams.width = itemWidthHalf;
                shadeLayoutParams.height = (int) shadeHeight;
                itemView.findViewById(R.id.shade).setLayoutParams(shadeLayoutParams);
            }

            @Override
            public void bindData(ModuleDataBean data, int position) {
                if (data == null) {
                    return;
                }
                // The copywriting title comes first; a missing or empty one falls back to the
                // module name.
                String moduleTitle = data.getCopywriting() != null ? data.getCopywriting().getTitle() : "";
                if (TextUtils.isEmpty(moduleTitle)) {
                    moduleTitle = data.getModuleName();
                }
                // The cover URL falls back in order: banner, first tag's picture, then the first
                // content's preview; each later source is tried only while the URL is still empty.
                String coverUrl = data.getBannerInfo() != null ? data.getBannerInfo().getBanner() : "";
                if (TextUtils.isEmpty(coverUrl)) {
                    if (data.getTags() != null && !data.getTags().isEmpty()) {
                        coverUrl = data.getTags().get(0).getPic();
                    }
                }
                if (TextUtils.isEmpty(coverUrl)) {
                    if (data.getContents() != null && !data.getContents().isEmpty()) {
                        coverUrl = data.getContents().get(0).getContentInfo() != null ? data.getContents().get(0).getContentInfo().getPreview() : coverUrl;
                    }
                }

                ImageLoader.withContext(itemView.getContext())
                        .load(coverUrl)
                        .placeholder(R.mipmap.wallpaper_placehold)
                        .dontTransition()
                        .into(coverImage);
                // A '#' anywhere in the title suppresses the prefix, so 'Cozy' becomes '#Cozy'
                // while 'Cozy#2' is shown unchanged.
                if (!moduleTitle.contains("#")) {
                    moduleTitle = "#" + moduleTitle;
                }
                nameView.setText(moduleTitle);
            }

        }

    }
}
