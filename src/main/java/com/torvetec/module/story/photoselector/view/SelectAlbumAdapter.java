/*
 * Lists albums, each with its first photo as the cover, its name and its photo count, and
 * highlights the album at selectedIndex. onBindItem compares each position with selectedIndex to
 * show the check icon and set the row's selected state. setSelectedIndex only changes the field,
 * so a rebind has to be requested afterwards for the highlight to move.
 */
package com.torvetec.module.story.photoselector.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvetec.module.framework.base.view.widget.recyclerview.ListenClickAdapter;
import app.image.ImageLoader;
import com.hd.wallpaper.backgrounds.R;
import app.story.gallery.model.Album;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class SelectAlbumAdapter extends ListenClickAdapter<SelectAlbumAdapter.AlbumViewHolder>
{
    public Context context;
    public LayoutInflater inflater;
    public List<Album> albums;
    /**
     * Position of the highlighted album in albums; a value outside 0..size-1 highlights no row.
     */
    public int selectedIndex;

    public SelectAlbumAdapter(Context context, List<Album> albums, int selectedIndex)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.albums = albums;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount()
    {
        return albums == null ? 0 : albums.size();
    }

    /**
     * Does not notify the adapter; callers must trigger a rebind, e.g. notifyDataSetChanged, for
     * the highlight to move.
     */
    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public @NonNull void onBindItem(@NonNull SelectAlbumAdapter.AlbumViewHolder viewHolder, int pos)
    {
        Album album = albums.get(pos);
        // The cover is the album's first photo, and DiskCacheStrategy.ALL keeps both the source
        // data and the decoded image in Glide's disk cache.
        ImageLoader.withContext(context)
                .load((Uri) album.getPhotos().get(0))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform()
                .into(viewHolder.cover);
        viewHolder.name.setText(album.getName());
        // The count is shown in brackets, so an album of 12 photos reads "(12)".
        viewHolder.photoCount.setText("(" + album.getPhotos().size() + ")");
        if (pos == selectedIndex)
        {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            // The selected state drives any state-dependent drawables in the row's layout.
            viewHolder.itemView.setSelected(true);
        } else
        {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between selected and unselected.
            viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
            viewHolder.itemView.setSelected(false);
        }
    }

    @Override
    public @NonNull
    SelectAlbumAdapter.AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new SelectAlbumAdapter.AlbumViewHolder(inflater.inflate(R.layout.story_select_album_item, null));
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView cover;
        public TextView name;
        public TextView photoCount;
        public View selectedIcon;

        public AlbumViewHolder(@NonNull View itemView)
        {
            super(itemView);
            cover = itemView.findViewById(R.id.story_select_album_item_iv_photo);
            name = itemView.findViewById(R.id.story_select_album_item_tv_name);
            photoCount = itemView.findViewById(R.id.story_select_album_item_tv_photo_count);
            selectedIcon = itemView.findViewById(R.id.story_select_album_item_iv_selected_icon);
        }
    }
}
