/*
 * Abstract RecyclerView view holder with an item type parameter; the constructor only hands the
 * item view to the superclass.
 */
package com.hd.wallpaper.backgrounds.home.widget.recyclerview.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder{

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

}
