/*
 * Reports list items as exposed while a vertical list scrolls, calling onItemExpose in ascending
 * position order. The first scroll with visible items reports every position up to the one before
 * the last visible item. Each later scroll checks only the last visible item and reports it once a
 * large enough share of its height lies inside the RecyclerView. lastExposedPosition is the shared
 * progress marker and only ever grows, so no position is reported twice and scrolling back up
 * reports nothing.
 */
package com.torvetec.module.framework.base.view.widget.recyclerview;

import android.view.View;

import androidx.annotation.FloatRange;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于监听 RecycleView 中 Item View 的曝光，
 * 比如，当某个广告位产生曝光的时候收集日志
 */
public abstract class OnItemExposeListener extends RecyclerView.OnScrollListener {

    /**
     * 列表项目曝光时回调方法
     *
     * @param position 项目位置
     */
    public abstract void onItemExpose(int position);

    /**
     * item 必须曝光 的长度百分比
     */
    @FloatRange(from = 0, to = 1) public float exposeRatio;

    /**
     * 最后一个曝光好的项目位置
     */
    public int lastExposedPosition = -1;

    /**
     * Taken from the RecyclerView on the first scroll and reused afterwards, so a layout manager
     * swapped in later is not picked up.
     */
    public LinearLayoutManager layoutManager;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // 初始化 layoutManager
        if (layoutManager == null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager == null) {
                return;
            }

            // A LinearLayoutManager in horizontal orientation is rejected with
            // IllegalStateException.
            if (manager instanceof LinearLayoutManager
             && (((LinearLayoutManager) manager).getOrientation() != RecyclerView.VERTICAL)) {
                throw new IllegalStateException("Unsupported RecyclerView.LayoutManager.");
            }

            layoutManager = (LinearLayoutManager) manager;
        }

        int currentLastPosition = layoutManager.findLastVisibleItemPosition();
        // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is
        // visible, and the scroll is then ignored.
        if (currentLastPosition < 0) { return; }

        // 首次调用，直接 onItemExpose 所有可见项目
        if (lastExposedPosition < 0) {
            // 不包含最后一项（此项可能未露出，将其加入曝光队列可能产生 无效曝光）
            lastExposedPosition = currentLastPosition - 1;
            // With positions 0 to 5 visible, this reports 0 to 4 and sets the marker to 4.
            // Position 5 is then judged by the ratio check below in the same call.
            for (int i = 0; i <= lastExposedPosition; i++) {
                onItemExpose(i);
            }
        }

        // 寻找新的可能满足曝光的最后一项
        if (currentLastPosition > lastExposedPosition) {
            View currentLastChild = layoutManager.findViewByPosition(currentLastPosition);

            // The visible height counts from the child's top down to the RecyclerView's bottom
            // edge. With a parent height of 1000, a child top of 800 and a child height of 300,
            // 200/300 ≈ 0.67, which passes an exposeRatio of 0.5. With exposeRatio left at its
            // default of 0, any last visible item passes.
            int itemVisiblePx = recyclerView.getHeight() - currentLastChild.getTop();
            float ratio = itemVisiblePx / (float) currentLastChild.getHeight();
            if (ratio >= exposeRatio) {
                lastExposedPosition = currentLastPosition;
                onItemExpose(currentLastPosition);
            }
        }
    }
}
