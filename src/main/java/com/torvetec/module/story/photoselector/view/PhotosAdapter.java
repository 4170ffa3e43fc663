/*
 * Shows album photos in a grid and marks each photo that is in the adapter's own selection list.
 * One blank footer follows the photos: getItemCount adds an extra slot past the photos, and
 * getItemViewType gives that slot the type -1. onCreateViewHolder turns type -1 into a
 * fixed-height empty view, and the span lookup installed on attach stretches it across the whole
 * grid row. Selection is kept in a copy that updateSelection and setSelectedPhotos change, and
 * onBindItem reads it to show or hide the tag; clicks on the footer are dropped before they reach
 * the base adapter.
 */
package com.torvetec.module.story.photoselector.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvetec.module.framework.base.view.widget.recyclerview.ListenClickAdapter;
import app.image.ImageLoader;
import com.hd.wallpaper.backgrounds.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.LinkedList;
import java.util.List;

/**
 * 显示相册图片，已选中的图片显示选中标记
 */
public class PhotosAdapter extends ListenClickAdapter<RecyclerView.ViewHolder>
{
    public Context context;
    public List<Uri> photos;
    /**
     * The adapter's own LinkedList, filled from the caller's list, so later changes to that list
     * do not reach it; photos, by contrast, is held by reference.
     */
    public List<Uri> selectedPhotos;
    public LayoutInflater inflater;

    public PhotosAdapter(Context context, List<Uri> photos, List<Uri> selectedPhotos)
    {
        this.context = context;
        this.photos = photos;
        this.selectedPhotos = new LinkedList<>();
        if (selectedPhotos != null)
        {
            this.selectedPhotos.addAll(selectedPhotos);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount()
    {
        // The extra slot is the footer, so 5 photos give 6 items; a null list gives 0 items, with
        // no footer either.
        return photos == null ? 0 : (photos.size() + 1);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Positions at or past photos.size() can only be the footer, e.g. position 5 when there
        // are 5 photos.
        if (position >= photos.size())
        {
            return -1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public @NonNull void onBindItem(@NonNull RecyclerView.ViewHolder viewHolder, int pos)
    {
        // Footer holders are skipped because they have no photo to show.
        if (viewHolder instanceof PhotoViewHolder)
        {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            Uri photo = photos.get(pos);
            ImageLoader.withContext(context)
                    .load(photo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontTransform()
                    .into(holder.image);
            holder.selectedTag.setVisibility(selectedPhotos.contains(photo)
                    ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * Adds without checking for duplicates and removes one equal entry, then redraws only the cell
     * that indexOf finds for the photo.
     */
    public void updateSelection(Uri photo, boolean selected)
    {
        if (selected)
        {
            selectedPhotos.add(photo);
        } else
        {
            selectedPhotos.remove(photo);
        }
        notifyItemChanged(photos.indexOf(photo));
    }

    public void setSelectedPhotos(List<Uri> selectedPhotos)
    {
        this.selectedPhotos.clear();
        this.selectedPhotos.addAll(selectedPhotos);
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference; the caller must notify the adapter so the grid picks up the new
     * list.
     */
    public void setPhotos(List<Uri> photos)
    {
        this.photos = photos;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager)
        {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            // The footer (type -1) takes every span of its row, so it sits alone below the last
            // photo, while each photo takes one span; this is set up only when the layout manager
            // is a grid.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    int viewType = getItemViewType(position);
                    return viewType == -1 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onClick(View itemView)
    {
        // Footer clicks stop here, so click handling in the base adapter only sees photo
        // positions.
        if (getPositionOf(itemView) >= photos.size())
        {
            return;
        }
        super.onClick(itemView);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if (viewType != -1)
        {
            // Any type other than -1 gets a photo cell.
            return new PhotoViewHolder(inflater.inflate(R.layout.story_select_photo_photo_item, null));
        } else
        {
            // The footer is a plain view whose height comes from the page-bottom dimension
            // resource, leaving space below the last row of photos.
            View view = new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , context.getResources().getDimensionPixelOffset(R.dimen.story_select_photo_page_bottom_height)));
            return new FooterViewHolder(view);
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView image;
        public View selectedTag;

        public PhotoViewHolder(@NonNull View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.story_select_photo_photo_item_iv_photo);
            selectedTag = itemView.findViewById(R.id.story_select_photo_photo_item_container_selected_tag);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder
    {

        public FooterViewHolder(@NonNull View itemView)
        {
            super(itemView);
        }
    }
}
