/*
 * Adds item click and long-click dispatch to a RecyclerView adapter. Each bind records the item
 * view's position in a map keyed by that view and registers the adapter itself as the view's click
 * and long-click listener. When a view is clicked, the adapter looks it up and forwards the stored
 * position to the single OnItemClickListener. Subclasses implement onBindItem in place of
 * onBindViewHolder.
 */
package com.torvetec.module.framework.base.view.widget.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public abstract class ListenClickAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Recycled holders reuse their itemView, so rebinding overwrites the entry and the map keeps
     * one position per view, namely the latest bind. A position stays as bound until that view is
     * bound again.
     */
    public Map<View, Integer> viewPositions = new HashMap<>();

    public OnItemClickListener clickListener;

    public Integer getPositionOf(View view) {
        return viewPositions.get(view);
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    public abstract void onBindItem(@NonNull VH holder, int position);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // onBindItem runs before the listeners are set, so any click or long-click listener it
        // puts on itemView is replaced by the adapter.
        onBindItem(holder, position);
        viewPositions.put(holder.itemView, position);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click is ignored and a long click returns false, so the press is
        // not consumed.
        if (clickListener == null) {return;}

        Integer position = getPositionOf(v);
        // A view this adapter never bound has no entry, and the click is dropped.
        if (position != null) {
            clickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (clickListener == null) {return false;}

        Integer position = getPositionOf(v);
        if (position != null) {
            // The listener's return value decides whether the long press counts as consumed.
            return clickListener.onItemLongClick(v, position);
        }
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
        boolean onItemLongClick(View v, int position);
    }
}
