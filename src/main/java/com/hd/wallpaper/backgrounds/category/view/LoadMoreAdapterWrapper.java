/*
 * Wraps an inner RecyclerView adapter and, when a subclass enables it, adds one footer row after
 * the inner items. Types, creation and binding go to the inner adapter, except for the footer.
 * When the footer holder is created, a scroll listener is attached to the RecyclerView. Whenever
 * that footer is the last attached child during a scroll, the listener posts
 * LoadMoreListener.onLoadMore. Subclasses decide whether the footer is enabled and build its view.
 * innerAdapter must be assigned before the RecyclerView queries the adapter.
 */
package com.hd.wallpaper.backgrounds.category.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class LoadMoreAdapterWrapper extends RecyclerView.Adapter {
    /**
     * Positions are passed through unchanged. This works because the footer only ever comes after
     * the inner items.
     */
    public RecyclerView.Adapter innerAdapter;

    public abstract boolean isLoadMoreEnabled();

    public abstract View createLoadMoreView(ViewGroup viewGroup);

    public LoadMoreViewHolder loadMoreHolder; // 加载更多的ViewHolder
    /**
     * Static, so every wrapper shares it. The inner adapter must not use this view type.
     */
    public static int loadMoreViewType = Integer.MAX_VALUE - 153; // 加载更多条目的ViewType
    public LoadMoreListener loadMoreListener; // 根据条目划到底部，自动加载更多的监听
    private RecyclerView.OnScrollListener loadMoreScrollListener;

    @Override
    public int getItemCount() {
        int count = innerAdapter.getItemCount();

        // The footer appears and disappears with isLoadMoreEnabled. The wrapper itself never sends
        // change notifications when that happens.
        if (isLoadMoreEnabled()) {
            count++;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMoreEnabled() && isLoadMorePosition(position)) {
            return loadMoreViewType;
        }

        return innerAdapter.getItemViewType(position);
    }

    /**
     * With 10 inner items and the footer enabled, the count is 11 and position 10 is the footer.
     * Without the isLoadMoreEnabled check above, this would also match the last inner item.
     */
    public final boolean isLoadMorePosition(int position) {
        return (getItemCount() - 1) == position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped, so inner adapters never receive them.
        if (holder instanceof LoadMoreViewHolder) {
            // loadMoreHolder不用绑定数据
        } else {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // If the footer type arrives while load-more is disabled, creation falls through to the
        // inner adapter.
        if (viewType == loadMoreViewType && isLoadMoreEnabled()) {
            View loadMoreView = createLoadMoreView(viewGroup);
            // Assumes the parent passed in is the RecyclerView itself.
            RecyclerView recyclerView = (RecyclerView) viewGroup;
            // The listener added for an earlier footer holder is replaced. It fires on every
            // scroll event while the footer is the last attached child, so onLoadMore must
            // tolerate repeated calls.
            if (loadMoreScrollListener != null) {
                recyclerView.removeOnScrollListener(loadMoreScrollListener);
            }
            recyclerView.addOnScrollListener(loadMoreScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Checks whether the newest footer holder's view is the last child currently
                    // attached.
                    if (loadMoreHolder != null && loadMoreHolder.itemView.equals(
                            recyclerView.getChildAt(recyclerView.getChildCount() - 1))) {
                        if (loadMoreListener != null) {
                            // Posting runs onLoadMore after the current scroll callback instead of
                            // during it.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadMoreListener.onLoadMore();
                                }
                            });
                        }
                    }
                }
            });

            // Kept so the scroll listener can recognise the footer view.
            return loadMoreHolder = new LoadMoreViewHolder(loadMoreView);
        }

        return innerAdapter.onCreateViewHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // With no payloads, the full bind above handles both footer and inner holders.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // loadMoreHolder不用绑定数据
            if (holder instanceof LoadMoreViewHolder) {

            } else {
                innerAdapter.onBindViewHolder(holder, position, payloads);
            }
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View viewHolder) {
            super(viewHolder);
        }
    }

    /**
     * Implemented by the owner to fetch and append the next page.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }
}
