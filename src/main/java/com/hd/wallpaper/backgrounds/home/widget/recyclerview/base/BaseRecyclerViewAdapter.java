/*
 * Base adapter that holds a list of items and makes each bound row clickable, reporting clicks
 * through an optional listener. Subclasses supply view holder creation and call
 * super.onBindViewHolder so that the click wiring is installed.
 */
package com.hd.wallpaper.backgrounds.home.widget.recyclerview.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mvp.view.widget.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K>{

    public List<T> items = new ArrayList<>();

    public OnItemClickListener onItemClickListener;

    public List<T> getItems () {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, since setItems accepts whatever it is given.
        return items != null ? items.size() : 0;
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list reference rather than a copy and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener (OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(K holder, final int position) {
        if (holder != null && holder.itemView != null) {
            // The listener is replaced on each bind. It reports the position captured at bind
            // time, so a row that moves without being rebound reports its old position.
            holder.itemView.setOnClickListener(new DebouncedClickListener(300) {
                @Override
                public void onDebouncedClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View v, int position);
    }

}
