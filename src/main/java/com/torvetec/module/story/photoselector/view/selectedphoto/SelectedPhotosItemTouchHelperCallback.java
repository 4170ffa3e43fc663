/*
 * Drives dragging for SelectedPhotosAdapter: items move in any direction to reorder, and an item
 * released over a given screen rectangle is removed. onSelectedChanged and onMove keep
 * lastPosition on the dragged item's current position. onChildDrawOver checks on each frame
 * whether the item overlaps bounds and reports entering and leaving. getAnimationDuration removes
 * the item through onProgress when it is released inside, and clearView then restores the item and
 * resets this per-drag state for the next drag.
 */
package com.torvetec.module.story.photoselector.view.selectedphoto;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.player.callback.Callback;

/**
 * {@link SelectedPhotosAdapter}的处理拖拽动作的辅助类
 */
public class SelectedPhotosItemTouchHelperCallback extends ItemTouchHelper.Callback
{
    /**
     * Current adapter position of the dragged item, NO_POSITION when no drag is active.
     */
    public int lastPosition = RecyclerView.NO_POSITION;
    public final Callback listener;

    // 指定的拖拽范围有效区域
    public Rect bounds;

    /**
     * Scratch array reused on each frame for the item's screen position, with x at index 0 and y
     * at index 1.
     */
    public int[] location = new int[2];
    /**
     * Whether the dragged item overlapped bounds on the last drawn frame.
     */
    public boolean inTargetArea = false;

    public SelectedPhotosItemTouchHelperCallback(Callback listener, Rect bounds)
    {
        this.listener = listener;
        this.bounds = bounds;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        super.clearView(recyclerView, viewHolder);
        // Restores full opacity after the drag, then tells the listener the drag is over.
        viewHolder.itemView.setAlpha(1);
        if (listener != null)
        {
            listener.onPrepared();
        }
        lastPosition = RecyclerView.NO_POSITION;
        inTargetArea = false;
    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView
            , RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View view = viewHolder.itemView;
        // Screen coordinates are used here, so bounds must also be given in screen coordinates.
        view.getLocationOnScreen(location);

        if (listener != null && bounds != null)
        {
            // The item counts as outside only if it lies wholly below, right of, left of or above
            // bounds, and touching an edge counts as inside. For example, with bounds left 0, top
            // 1000, right 1080, bottom 1200 and a 200 by 200 item at (100, 950), the top 950 is
            // not below 1200 and the bottom 1150 is not above 1000, so the item is inside.
            boolean innerArea = true;
            if (location[1] > bounds.bottom)
            {
                innerArea = false;
            } else if (location[0] > bounds.right)
            {
                innerArea = false;
            } else if ((location[0] + view.getWidth()) < bounds.left)
            {
                innerArea = false;
            } else if ((location[1] + view.getHeight()) < bounds.top)
            {
                innerArea = false;
            }

            // Listeners hear only transitions, onComplete on entering and onStart on leaving,
            // rather than a call on every frame.
            if (inTargetArea != innerArea)
            {
                if (innerArea)
                {
                    listener.onComplete();
                } else
                {
                    listener.onStart();
                }
                inTargetArea = innerArea;
            }
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
    {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
        {
            // Records the start position when a drag begins; on the idle state the last value is
            // kept for the release.
            lastPosition = viewHolder.getAdapterPosition();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy)
    {
        // On release inside the area, onProgress removes the item at lastPosition, and the zero
        // duration skips the animation back to its slot.
        if (inTargetArea && listener != null)
        {
            listener.onProgress(lastPosition);
            return 0;
        } else
        {
            return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled()
    {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled()
    {
        // Long-press drag is off; SelectedPhotosAdapter starts drags itself once the photo count
        // reaches its limit.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        // Dragging is allowed in all four directions, and swiping in none.
        return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
    {
        // Items of different view types are never swapped.
        if (source.getItemViewType() != target.getItemViewType())
        {
            return false;
        }

        int targetPosition = target.getAdapterPosition();

        listener.onSizeChanged(source.getAdapterPosition(), target.getAdapterPosition());

        // Following the item to its new slot makes a later drop remove the right photo; e.g. an
        // item dragged from 0 over 2 leaves lastPosition at 2.
        lastPosition = targetPosition;

        return true;
    }

    /**
     * Left empty because the movement flags disable swiping.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i)
    {
    }
}
