/*
 * Abstract base for feed item holders. bind forwards to bindData, an empty hook, unless a subclass
 * overrides bind. Factories set the listener field, which receives whole-item clicks or clicks on
 * a sub-item within a parent position.
 */
package com.hd.wallpaper.backgrounds.home.widget.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;

import com.hd.wallpaper.backgrounds.home.widget.recyclerview.base.BaseViewHolder;

public abstract class OnlineStreamViewHolder<T> extends BaseViewHolder<T> {

    public StreamListener listener;


    public OnlineStreamViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(T t, int position) {
        bindData(t, position);
    }

    public void bindData(T t, int position) {
    }

    public void setListener(StreamListener listener) {
        this.listener = listener;
    }

    public interface StreamListener{
        void onItemClick(int position);
        void onSubItemClick(int parentPosition, int position);
    }
}
