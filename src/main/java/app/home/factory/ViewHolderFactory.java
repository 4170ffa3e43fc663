/*
 * Base for RecyclerView holder factories: a caller sets a stream listener, chained because
 * setListener returns this, then calls createViewHolder with a context and a parent.
 */
package app.home.factory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpaper.backgrounds.home.widget.recyclerview.OnlineStreamViewHolder;

public abstract class ViewHolderFactory<ViewHolder extends RecyclerView.ViewHolder> {

    public OnlineStreamViewHolder.StreamListener listener;

    public ViewHolderFactory setListener(OnlineStreamViewHolder.StreamListener listener) {
        this.listener = listener;
        return this;
    }

    public abstract ViewHolder createViewHolder(Context context, ViewGroup parent);

}
