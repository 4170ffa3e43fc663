/*
 * Binds template items to preview cells and marks one cell as selected by its index. The index
 * comes from indexOf on the current item, so it is -1 when that item is not in the list, and then
 * no cell shows the mark. A click moves the mark, redraws only the old and new cells, and then
 * lets the base class report the position.
 */
package com.torvetec.module.story.templateselector.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvetec.module.framework.base.view.widget.recyclerview.ListenClickAdapter;

import app.image.ImageLoader;
import core.app.module.story.ResourceIds;
import core.app.module.story.ResourceLayouts;
import app.story.template.model.TemplateItem;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class SelectTemplateAdapter extends ListenClickAdapter<SelectTemplateAdapter.TemplateViewHolder> {

    public Context context;
    public LayoutInflater inflater;

    public List<TemplateItem> templates;
    public int selectedIndex;

    public SelectTemplateAdapter(Context context, List<TemplateItem> templates, TemplateItem currentSelectedItem) {
        this.context = context;
        this.templates = templates;
        // indexOf compares with equals, and templates must be non-null here even though
        // getItemCount accepts null.
        this.selectedIndex = templates.indexOf(currentSelectedItem);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return templates == null ? 0 : templates.size();
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(ResourceLayouts.story_select_template_item, parent, false);
        return new TemplateViewHolder(itemView);
    }

    @Override
    public void onBindItem(@NonNull TemplateViewHolder holder, int position) {
        TemplateItem templateItem = templates.get(position);

        // Glide's DiskCacheStrategy.ALL keeps both the source and the decoded preview on disk, and
        // dontTransform stops Glide from applying any transformation to the image.
        ImageLoader.withContext(context)
                .load(templateItem.getPreviewImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform()
                .into(holder.previewImage);

        holder.vipIcon.setVisibility(templateItem.isAvailable() ? View.VISIBLE : View.GONE);
        // Only the cell at selectedIndex shows the tag, so at most one cell is marked after a full
        // bind.
        holder.selectedTag.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
    }

    public void updateData(List<TemplateItem> templates, TemplateItem currentSelectedItem) {
        // Nothing is redrawn here. The caller must notify afterwards, as showTemplates does with
        // notifyDataSetChanged.
        this.templates = templates;
        this.selectedIndex = templates.indexOf(currentSelectedItem);
    }

    // Moves the selection mark to the clicked item before passing the click on.
    @Override
    public void onClick(View v) {
        // For example, with cell 2 selected, a click on cell 5 sets the index to 5 and redraws
        // cells 2 and 5. A second click on 5 redraws nothing but is still passed on.
        final int previousIndex = selectedIndex;
        final int currentIndex = getPositionOf(v);

        if (previousIndex != currentIndex) {
            selectedIndex = currentIndex;

            notifyItemChanged(previousIndex);
            notifyItemChanged(selectedIndex);
        }

        super.onClick(v);
    }

    /**
     * Holds the three child views so each bind sets the image and the two visibilities without
     * searching the layout again.
     */
    public class TemplateViewHolder extends RecyclerView.ViewHolder {

        public ImageView previewImage;
        public View vipIcon;
        public View selectedTag;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);

            previewImage = itemView.findViewById(ResourceIds.story_select_template_item_iv_preview_photo);
            vipIcon = itemView.findViewById(ResourceIds.story_select_template_item_iv_vip_icon);
            selectedTag = itemView.findViewById(ResourceIds.story_select_template_item_iv_selected_tag);
        }
    }
}
