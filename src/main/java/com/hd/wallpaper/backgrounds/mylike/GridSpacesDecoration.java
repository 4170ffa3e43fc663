/*
 * Item decoration for a grid that gives outer columns a full spacing on the outside edge and half
 * a spacing on the inside, so two neighbouring items sum to one full gap. Every item gets top
 * spacing, and only the last row gets bottom spacing.
 */
package com.hd.wallpaper.backgrounds.mylike;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacesDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public GridSpacesDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every row gets a top gap, so the gap between rows equals one spacing.
        outRect.top = spacing;

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // Both casts assume the RecyclerView uses a GridLayoutManager and has an adapter attached.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int itemCount = parent.getAdapter().getItemCount();

        // left edge, set right as half space, right edge, set left as half space, center, set half space each
        int column = position % spanCount;
        // Example with spacing 20 and spanCount 2: column 0 gets left 20 and right 10, and column
        // 1 gets left 10 and right 20. With a single column the item gets the full 20 on both
        // sides.
        if (column == 0) {
            outRect.left = spacing;
            outRect.right = spanCount == 1 ? spacing : outRect.left/2;
        } else if (column == spanCount - 1) {
            outRect.right = spacing;
            outRect.left = outRect.right/2;
        } else {
            outRect.left = spacing/2;
            outRect.right = spacing/2;
        }

        // bottom edge
        int row = position / spanCount;
        // Example with 5 items and spanCount 2: rowCount = 4 / 2 = 2, so only position 4 in row 2
        // gets the bottom gap.
        int rowCount = (itemCount - 1) / spanCount;
        if (row == rowCount) {
            outRect.bottom = spacing;
        }

    }
}
