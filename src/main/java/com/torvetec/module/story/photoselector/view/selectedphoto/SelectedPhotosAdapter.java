/*
 * Shows the chosen photos in order and, once enableDrag has been called, lets the user drag one to
 * reorder it or drop it into a given screen area to remove it. The touch helper callback reports
 * to this adapter through the Callback interface. onSizeChanged and onProgress first change uris
 * and notify the view, and every Callback method then forwards to the listener passed to
 * enableDrag. A drag only starts from a long press, and only once the number of photos has reached
 * maxCount.
 */
package com.torvetec.module.story.photoselector.view.selectedphoto;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import com.hd.wallpaper.backgrounds.R;
import app.player.callback.Callback;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.LinkedList;
import java.util.List;

/**
 * 显示被选中的图片
 */
public class SelectedPhotosAdapter extends RecyclerView.Adapter<SelectedPhotosAdapter.SelectedPhotoViewHolder>
        implements Callback
{
    public Context context;
    /**
     * The adapter's own copy of the selected photos in display order; dragging moves and removes
     * entries in it.
     */
    public List<Uri> uris;
    public ItemTouchHelper itemTouchHelper;
    public int maxCount;
    public SelectedPhotosItemTouchHelperCallback touchCallback;
    public LayoutInflater inflater;
    /**
     * Outside receiver of drag events, set by enableDrag; while it is null, events are handled
     * here but not forwarded.
     */
    public Callback listener;

    public SelectedPhotosAdapter(Context context, List<Uri> uris, int maxCount)
    {
        this.context = context;

        this.uris = new LinkedList<>();
        if (uris != null)
        {
            this.uris.addAll(uris);
        }

        this.maxCount = maxCount;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onIndexChanged(int viewIndex)
    {
        if (listener != null)
        {
            listener.onIndexChanged(viewIndex);
        }
    }

    @Override
    public void onPrepared()
    {
        if (listener != null)
        {
            listener.onPrepared();
        }
    }

    @Override
    public void onStart()
    {
        if (listener != null)
        {
            listener.onStart();
        }
    }

    @Override
    public void onProgress(int index)
    {
        // 移除拖拽到目标区域的选中图片
        uris.remove(index);
        notifyItemRemoved(index);
        if (listener != null)
        {
            listener.onProgress(index);
        }
    }

    @Override
    public void onComplete()
    {
        if (listener != null)
        {
            listener.onComplete();
        }
    }

    @Override
    public void onSizeChanged(int origin, int destination)
    {
        // Moves by removing and then inserting: with [A, B, C], origin 0 and destination 2 give
        // [B, C] and then [B, C, A], matching notifyItemMoved(0, 2).
        Uri uri = uris.remove(origin);
        uris.add(destination, uri);
        notifyItemMoved(origin, destination);
        if (listener != null)
        {
            listener.onSizeChanged(origin, destination);
        }
    }

    @Override
    public int getItemCount()
    {
        return uris == null ? 0 : uris.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedPhotoViewHolder viewHolder, int position)
    {
        Uri uri = uris.get(position);
        ImageLoader.withContext(context)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform()
                .into(viewHolder.image);
    }

    @NonNull
    @Override
    public SelectedPhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new SelectedPhotoViewHolder(inflater.inflate(R.layout.story_select_photo_selected_photo_item, parent, false));
    }

    public void updateSelection(Uri uri, boolean selected)
    {
        if (selected)
        {
            this.uris.add(uri);
            // New photos always go to the end, so the inserted position is the last index.
            notifyItemInserted(this.uris.size() - 1);
        } else
        {
            // The index is read before removal, because indexOf would no longer find the Uri
            // afterwards; if the Uri is absent, index is -1 and remove changes nothing.
            int index = this.uris.indexOf(uri);
            this.uris.remove(uri);
            notifyItemRemoved(index);
        }
    }

    /**
     * Replaces the content without notifying; the caller must refresh the list view.
     */
    public void replaceUris(List<Uri> uris)
    {
        this.uris.clear();
        this.uris.addAll(uris);
    }

    /**
     * 激活拖拽功能
     *
     * @param rectF    需要响应拖拽的区域范围，拖拽进入该区域后松手会移除该图片
     */
    public void enableDrag(RecyclerView rv, Rect rectF, Callback listener)
    {
        // The helper and touch callback are built on the first call only, so later calls keep the
        // first rect but attach to the given RecyclerView and replace the listener. The touch
        // callback's listener is this adapter, so drag events pass through its Callback methods
        // before they reach listener.
        if (itemTouchHelper == null)
        {
            touchCallback = new SelectedPhotosItemTouchHelperCallback(this, rectF);
            itemTouchHelper = new ItemTouchHelper(touchCallback);
        }
        itemTouchHelper.attachToRecyclerView(rv);
        this.listener = listener;
    }

    public class SelectedPhotoViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView image;

        public SelectedPhotoViewHolder(@NonNull View itemView)
        {
            super(itemView);
            // The item layout's root must be an ImageView, since the whole item view is cast to
            // one.
            this.image = (ImageView) itemView;

            // Drags start only here, because the touch callback turns off long-press drag;
            // returning false leaves the long click unconsumed.
            itemView.setOnLongClickListener(v ->
            {
                // 选择图片数量达到上限时才启动拖拽
                if (itemTouchHelper != null && uris.size() >= maxCount)
                {
                    itemTouchHelper.startDrag(this);
                    if (listener != null)
                    {
                        // Reports the position the drag started from.
                        listener.onIndexChanged(getAdapterPosition());
                    }
                }
                return false;
            });
        }
    }
}
