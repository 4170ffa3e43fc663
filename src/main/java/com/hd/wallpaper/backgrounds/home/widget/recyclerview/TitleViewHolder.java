/*
 * Holds a single title row whose text view is hidden when the title is empty, plus a factory that
 * inflates that row.
 */
package com.hd.wallpaper.backgrounds.home.widget.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.base.BaseViewHolder;

import app.home.factory.ViewHolderFactory;

public class TitleViewHolder extends BaseViewHolder<String> {

    public TextView titleView;

    public TitleViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    /**
     * A null or empty title hides the view and leaves its old text in place. Otherwise the text is
     * set and the view made visible again, which a recycled row that was hidden needs.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public static class TitleViewHolderFactory extends ViewHolderFactory<TitleViewHolder> {
        @Override
        public TitleViewHolder createViewHolder(Context context, ViewGroup parent) {
            // The row is inflated with no parent, so the root's XML layout attributes are not
            // applied.
            TitleViewHolder viewHolder = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_title, null));
            return viewHolder;
        }
    }
}
