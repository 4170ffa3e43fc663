/*
 * Shows a module's designers as a horizontal strip inside a titled list holder. The outer holder
 * works out one spacing unit from the screen width. The nested adapter creates one item holder per
 * ModuleDataBean, and each item holder reads the outer instance's imageSize and sideMargin to size
 * its avatar. Binding loads the first designer's head image as a circle and picks a caption, or
 * hides both views. The factory inflates the outer layout, adds a 20dp gap before every item but
 * the first, and passes its click listener to the holder.
 */
package com.hd.wallpaper.backgrounds.home.widget.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.base.BaseRecyclerViewAdapter;
import com.torvetec.module.common.base.model.bean.DesignerBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import app.home.factory.ViewHolderFactory;
import app.image.ImageLoader;
import app.util.DisplayUtils;
import app.util2.ScreenUtils;

public class DesignerHorizontalViewHolder extends TitleRecyclerViewHolder<DesignerHorizontalViewHolder.DesignerRecyclerViewAdapter>{
    /**
     * Avatar edge in pixels, set to six times sideMargin, so an avatar with its left and right
     * margins spans eight units.
     */
    public int imageSize;
    public int sideMargin;

    @Override
    public DesignerRecyclerViewAdapter createAdapter() {
        return new DesignerRecyclerViewAdapter();
    }

    public DesignerHorizontalViewHolder(@NonNull View itemView) {
        super(itemView);
        // One unit is the width left after 80dp, split across 3.5 items of eight units each and
        // rounded to nearest. For a 1080px screen at density 3: (1080 - 240) / 3.5 / 8 = 30, and
        // 30 + 0.5 truncates to 30, so imageSize is 180 and each item takes 240px.
        sideMargin = (int)((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(80.0f))/3.5f/8f + 0.5f);
        imageSize = 6*sideMargin;
        // Lets the RecyclerView skip re-measuring itself when adapter contents change; this holds
        // only while the strip's own size does not depend on its items.
        recyclerView.setHasFixedSize(true);
    }

    public class DesignerRecyclerViewAdapter extends BaseRecyclerViewAdapter<ModuleDataBean, DesignerRecyclerViewAdapter.DesignerItemViewHolder>{


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull DesignerItemViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The guard comes before indexing items; position comes from RecyclerView and must be
            // below items.size().
            if(holder == null || items == null){
                return ;
            }
            holder.bind(items.get(position), position);
        }

        @NonNull
        @Override
        public DesignerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's layout_ attributes from XML are not
            // applied. The avatar's params belong to its inner parent, so they are still present
            // for the constructor to resize.
            return new DesignerItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_designer_horizontal,null));
        }

        public class DesignerItemViewHolder extends OnlineStreamViewHolder<ModuleDataBean>{

            public ImageView headView;
            public TextView nameView;

            public DesignerItemViewHolder(@NonNull View itemView) {
                super(itemView);
                headView = itemView.findViewById(R.id.iv_head);
                nameView = itemView.findViewById(R.id.tv_name);
                // The cast assumes iv_head sits in a parent whose params extend
                // MarginLayoutParams; any other params type throws ClassCastException here.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)headView.getLayoutParams();
                marginLayoutParams.width = imageSize;
                marginLayoutParams.height = imageSize;
                marginLayoutParams.leftMargin = sideMargin;
                marginLayoutParams.rightMargin = sideMargin;
                headView.setLayoutParams(marginLayoutParams);
            }

            @Override
            public void bind(ModuleDataBean bean, int position) {
                // The caption falls back in order: copywriting title, then the first designer's
                // name, then the module name. For example, an empty title and a non-empty designer
                // name shows the designer name.
                String moduleName = "";
                if(bean != null && bean.getCopywriting() != null){
                    moduleName = bean.getCopywriting().getTitle();
                }
                // Only the first designer in the list is shown. A missing or empty list, or a null
                // first entry, falls through to hiding both views.
                if(bean != null && bean.getDesigners() != null && !bean.getDesigners().isEmpty()){
                    DesignerBean designerBean = bean.getDesigners().get(0);
                    if(designerBean != null){
                        headView.setVisibility(View.VISIBLE);
                        nameView.setVisibility(View.VISIBLE);
                        ImageLoader.withContext(itemView.getContext())
                                .asBitmap().load(designerBean.getHeadUrl())
                                .placeholder(R.mipmap.wallpaper_placehold)
                                .dontTransition()
                                .into(new BitmapImageViewTarget(headView){
                                    @Override
                                    public void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(itemView.getContext().getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        headView.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                        if(TextUtils.isEmpty(moduleName)){
                            moduleName = designerBean.getName();
                        }
                        nameView.setText(TextUtils.isEmpty(moduleName)?bean.getModuleName():moduleName);
                        // Returning here skips the hiding below, so the hiding runs only when no
                        // designer could be shown.
                        return ;
                    }
                }
                headView.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
            }
        }
    }


    public static class DesignerHorizontalViewHolderFactory extends ViewHolderFactory<DesignerHorizontalViewHolder>{

        @Override
        public DesignerHorizontalViewHolder createViewHolder(Context context, ViewGroup parent) {
            DesignerHorizontalViewHolder holder = new DesignerHorizontalViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_common_title_stream,parent,false));
            holder.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // getChildLayoutPosition gives the item's layout index. The first item gets no
                    // left offset so the strip starts flush, and every later item is pushed 20dp
                    // from its predecessor.
                    int position = parent.getChildLayoutPosition(view);
                    if(position != 0){
                        //水平从左到右排列时，item从左到右排列
                        outRect.left = ScreenUtils.dpToPx(20.0f);

                    }else{
                        outRect.left = 0;
                    }
                }
            });
            // Every holder from this factory reports clicks to the factory's listener.
            holder.setListener(listener);
            return holder;
        }
    }



}
