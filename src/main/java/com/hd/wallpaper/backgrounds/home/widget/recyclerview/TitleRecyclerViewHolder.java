/*
 * Base holder for a module row made of a title and a horizontally scrolling nested RecyclerView,
 * whose adapter each subclass supplies. The constructor builds the list and calls createAdapter.
 * bind sets the title, feeds either the module's contents or its child modules into that adapter,
 * and routes item clicks to the listener with both the row position and the item position.
 * Factories can swap the layout manager or add decorations after construction.
 */
package com.hd.wallpaper.backgrounds.home.widget.recyclerview;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.base.BaseRecyclerViewAdapter;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.framework.base.view.widget.recyclerview.FixBugLinearLayoutManager;

/**
 * @des 标题 横向滑动列表
 */
public abstract class TitleRecyclerViewHolder<InnerAdapter extends BaseRecyclerViewAdapter> extends OnlineStreamViewHolder<ModuleDataBean> {

    public TextView titleView;
    public RecyclerView recyclerView;
    public InnerAdapter adapter;

    public TitleRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
        if (null != itemView) {
            titleView = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.rv_wallpaper);
            LinearLayoutManager layoutManager = new FixBugLinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // createAdapter runs inside this constructor, before any subclass constructor body or
            // field initializer, so implementations must not rely on subclass state.
            adapter = createAdapter();
            recyclerView.setAdapter(adapter);
            // A zero change duration removes the crossfade when an item is rebound through a
            // change notification.
            recyclerView.getItemAnimator().setChangeDuration(0);
            // Up to 6 off-screen item views are kept for reuse without rebinding.
            recyclerView.setItemViewCacheSize(6);
        }
    }

    public abstract InnerAdapter createAdapter();

    @Override
    public void bind(ModuleDataBean moduleDataBean, int position) {
        if (null != moduleDataBean) {
            if (!TextUtils.isEmpty(moduleDataBean.getModuleName())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(moduleDataBean.getModuleName());
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (null != adapter) {
                //数据存放位置由moduleLayout字段决定，为7时数据存放在contents下
                if (moduleDataBean.getModuleLayout() == 7) {
                    adapter.setItems(moduleDataBean.getContents());
                } else {
                    adapter.setItems(moduleDataBean.getChildmodules());
                }
                // The click listener is set again on every bind so the lambda captures this row's
                // current position. subPosition is the index of the tapped item inside the nested
                // list.
                adapter.setOnItemClickListener((itemView, subPosition) -> {
                    // Clicks are dropped until setListener has supplied a listener.
                    if (null != listener) {
                        listener.onSubItemClick(position, subPosition);
                    }
                });
            }
        }
    }

    /**
     * This replaces the horizontal LinearLayoutManager set in the constructor; the waterfall
     * factory uses it to switch to a grid.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }
}
