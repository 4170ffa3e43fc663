/*
 * Binds template categories to fixed-width name cells and tracks one selected position the same
 * way as the template adapter. A cell gets a left icon when its category's isSelected() is true.
 * That flag is separate from selectedIndex, which only drives the view's selected state. The
 * fields itemWidth, types and inflater are assigned only from outside this class. itemWidth must
 * be set before any holder is created, and inflater and types before binding.
 */
package com.torvetec.module.story.templateselector.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvetec.module.framework.base.view.widget.recyclerview.ListenClickAdapter;

import core.app.module.story.ResourceIcons;
import core.app.module.story.ResourceIds;
import core.app.module.story.ResourceLayouts;
import app.story.template.model.TemplateCategory;

import java.util.List;

public class SelectTemplateTypeAdapter extends ListenClickAdapter<SelectTemplateTypeAdapter.TypeViewHolder> {

    /**
     * Width in pixels applied to each cell when its holder is created.
     */
    public int itemWidth;
    public List<TemplateCategory> types;
    public LayoutInflater inflater;

    public int selectedIndex;

    @NonNull
    @Override
    public SelectTemplateTypeAdapter.TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cell is inflated without a parent, so the holder sets its layout params explicitly.
        View view = inflater.inflate(ResourceLayouts.story_select_template_type_item, null);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindItem(@NonNull TypeViewHolder holder, int position) {
        TemplateCategory type = types.get(position);
        holder.nameText.setText(type.getName());

        if (type.isSelected()) {
            // The icon goes on the left of the text at its intrinsic size, and passing 0 for every
            // side removes it when the cell is rebound.
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(ResourceIcons.story_select_template_type_vip_icon, 0, 0, 0);
        } else {
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The selected state lets state-list drawables and colors style only the chosen category.
        holder.nameText.setSelected(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    // Moves the selection mark to the clicked item before passing the click on.
    @Override
    public void onClick(View v) {
        // For example, moving from 0 to 3 redraws cells 0 and 3. Clicking the current cell redraws
        // nothing but still reaches the listener.
        int previousIndex = selectedIndex;
        int currentIndex = getPositionOf(v);

        if (previousIndex != currentIndex) {
            selectedIndex = currentIndex;

            notifyItemChanged(previousIndex);
            notifyItemChanged(selectedIndex);
        }

        super.onClick(v);
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);

            // The height matches the parent. The width is read when the holder is built, so a
            // later change to itemWidth affects only holders created afterwards.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);

            nameText = itemView.findViewById(ResourceIds.story_select_template_type_item_tv_name);
        }
    }
}
