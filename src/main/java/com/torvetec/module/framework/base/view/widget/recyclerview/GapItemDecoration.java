/*
 * Computes per-item spacing for a RecyclerView from a vertical and a horizontal gap.
 * getItemOffsets checks the layout manager and dispatches: vertical grids, vertical linear lists
 * and horizontal linear lists each get their own offset rule. Horizontal grids, other managers and
 * views without an adapter position fall back to the framework default. The public helper methods
 * write straight into outRect and cast without checking, so they rely on the caller having matched
 * the layout manager type first.
 */
package com.torvetec.module.framework.base.view.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 间隔
 */

public class GapItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Applied as outRect pixel insets above and below items. Only the first row or item gets a top
     * inset, so adjacent rows end up one gap apart.
     */
    public int verticalGap = 0;

    public int horizontalGap = 0;

    public GapItemDecoration(int gap) {
        verticalGap = gap;
        horizontalGap = gap;
    }

    public GapItemDecoration(int verticalGap, int horizontalGap) {
        this.verticalGap = verticalGap;
        this.horizontalGap = horizontalGap;
    }

    public final void getDefaultItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    /**
     * Every item is treated as taking one span. The row is taken as pos / spanCount and the column
     * as pos % spanCount, and per-item span sizes are ignored.
     */
    public final void getGridVerticalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);

        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();

        // Only the first row gets a top inset. Later rows rely on the bottom inset of the row
        // above, so each boundary between rows shows one verticalGap.
        if (pos < spanCount) {
            outRect.top = verticalGap;
        }
        outRect.bottom = verticalGap;

        // Spreads horizontalGap so that both outer edges get the full gap and each inner boundary
        // gets exactly one gap. With spanCount 3 and a gap of 30, the left/right insets are 30/10,
        // 20/20 and 10/30. Each inner boundary sums to 10+20=30, and every column is inset 40 in
        // total, so the columns stay equal in width.
        int column = pos % spanCount;
        outRect.left = horizontalGap - column * horizontalGap / spanCount;
        outRect.right = (column + 1) * horizontalGap / spanCount;
    }

    public final void getLinearVerticalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Takes the position from the layout manager rather than the adapter, unlike the grid
        // rule.
        int position = parent.getLayoutManager().getPosition(view);
        if (position == 0) {
            outRect.top = verticalGap;
        }
        // Each item gets a bottom gap and only item 0 gets a top gap, so neighbours are separated
        // by a single verticalGap.
        outRect.bottom = verticalGap;
        outRect.left = horizontalGap;
        outRect.right = horizontalGap;
    }

    public final void getLinearHorizontalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getLayoutManager().getPosition(view);
        // Only the first item gets a left gap; every item gets a right gap, so neighbours are
        // separated by a single horizontalGap.
        if (position == 0) {
            outRect.left = horizontalGap;
        } else {
            outRect.left = 0;
        }
        outRect.top = verticalGap;
        outRect.bottom = verticalGap;
        outRect.right = horizontalGap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // A negative adapter position, such as RecyclerView.NO_POSITION for a view being removed,
        // would make the grid row and column math meaningless, so such views get default offsets.
        if (manager == null || parent.getChildAdapterPosition(view) < 0) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        // GridLayoutManager extends LinearLayoutManager, so it has to be tested first or grids
        // would take the linear rules.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            if (gridLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                getGridVerticalOffsets(outRect, view, parent, state);
            } else {
                getDefaultItemOffsets(outRect, view, parent, state);
            }
        } else if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                getLinearVerticalOffsets(outRect, view, parent, state);
            } else {
                getLinearHorizontalOffsets(outRect, view, parent, state);
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
