/*
 * Shows the liked wallpapers in a two-column grid. Each wallpaper appears with a preview and an
 * overlay for its download state, and an edit mode lets the user select wallpapers and delete
 * them. The presenter pushes data in through setWallpapers, updateStatus and removeItems, and the
 * inner adapter reads the activity's items list directly. In edit mode an item's picStatus holds
 * the selection, while its downloadStatus keeps the real download state so exitEditMode can
 * restore the overlays. On Android versions before Q, a download first asks for write storage
 * permission and remembers the position until the permission result arrives.
 */
package com.hd.wallpaper.backgrounds.mylike;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.dialog.RateDialog;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.common.dialog.CommonAlertDialog;
import com.torvetec.module.common.dialog.CommonDialog;
import com.torvetec.module.common.dialog.StoragePermissionRationaleDialog;

import app.image.ImageLoader;
import app.mylike.MyLikeItem;
import app.router.RouterHelper;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import app.ui.dialog.OnDialogItemClickListener;
import app.ui.navbar.NavigationBarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MyLikeActivity extends CommonActivity<MyLikePresenter> implements OnDialogItemClickListener {

    /**
     * Only assigned in restoreState; every other method and the adapter assume it is non-null. The
     * indexes into this list are the positions exchanged with the presenter.
     */
    public List<MyLikeItem> items;
    public MyLikeAdapter adapter;

    /**
     * When true, picStatus holds SELECTED or NOT_SELECTED and a row click toggles selection
     * instead of opening the detail.
     */
    public boolean editMode;
    /**
     * Read back by onPermissionsGranted and onActivityResult.
     */
    public int pendingPosition; // position waiting for the storage permission before downloading

    public RecyclerView recyclerView;

    public static void launch(Context context) {
        Intent mIntent = new Intent(context, MyLikeActivity.class);
        context.startActivity(mIntent);

        // The statistics event is uploaded after the start request, using the caller's context.
        StatisticsUpload1331.upload(new StatisticsEvent.Builder(context, "mylike_a000").build());
    }


    @Override
    public void onReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mylike;
    }

    /**
     * Builds the grid with a spacing of 10dp converted to pixels; for example, at a display
     * density of 3 this gives 30px on every side described by GridSpacesDecoration.
     */
    @Override
    public void release() {
        recyclerView = findViewById(R.id.mylike_recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MyLikeAdapter();
        recyclerView.setAdapter(adapter);
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new GridSpacesDecoration(spacing));

        // "Go" Click monitor
        ((TextView) findViewById(R.id.mylike_empty_go)).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("data", "1-0");
            RouterHelper.navigateWithBundle("/main", "/homeActivity", bundle);
        });
    }

    /**
     * The right button toggles between modes. Outside edit mode it enters edit mode. In edit mode
     * with nothing selected it just leaves edit mode. With a selection it opens a confirmation
     * dialog, which onItemClick answers.
     */
    @Override
    public void setNavigationBar(NavigationBarHelper navigationBar) {
        navigationBar.setRightDrawable(R.drawable.btn_delete);
        navigationBar.getRightTitle().setOnClickListener(v -> {
            if (items.isEmpty()) {
                // An empty list has nothing to edit, so the button does nothing.
                return;
            }

            if (editMode) {
                boolean found = false;
                for (MyLikeItem item : items) {
                    if (item.picStatus == PicStatus.SELECTED) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    exitEditMode();
                    return;
                }

                // ask before deleting the selected items
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder();
                builder.setMessage(getString(R.string.sure_delete));
                builder.setPositiveText(getString(android.R.string.ok));
                builder.setNegativeText(getString(android.R.string.cancel));
                // The tag must match the string that onItemClick checks, or the dialog's buttons
                // are ignored.
                builder.show(this, "sure delete");
            } else {
                enterEditMode();
            }
        });
        navigationBar.setLeftTitle(getString(R.string.my_like));
    }

    @Override
    public MyLikePresenter getPresenter() {
        return new MyLikePresenter(this);
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    /**
     * The saved bundle is not read: the screen always starts out of edit mode with an empty list,
     * to be filled by setWallpapers.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        editMode = false;
        items = new ArrayList<>();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 1561 is the request code that downloadWallpaper passes, so a grant resumes the download
        // that was waiting for it.
        if (requestCode == 1561) {
            presenter.downloadWallpaper(pendingPosition);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A rationale dialog is shown only for a permanent denial; an ordinary denial leaves the
        // item as it was.
        if (EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            StoragePermissionRationaleDialog storagePermissionRationaleDialog = new StoragePermissionRationaleDialog();
            storagePermissionRationaleDialog.setTitle(getString(R.string.request_storage_permission_for_download));
            storagePermissionRationaleDialog.showInOrder(MyLikeActivity.this);
        }
    }

    /**
     * The wallpapers list and the isDown list are parallel by index, so isDown needs at least
     * wallpapers.size() entries. Each item gets a picStatus matching its download state plus the
     * raw DownloadStatus, and the whole list is rebuilt and redrawn. Any edit mode is dropped.
     */
    public void setWallpapers(List<WallpaperBean> wallpapers, List<DownloadStatus> isDown) {
        editMode = false;

        items.clear();
        for (int i = 0; i < wallpapers.size(); ++i) {
            MyLikeItem item = new MyLikeItem();
            switch (isDown.get(i)) {
                case DOWNLOADING:
                    item.picStatus = PicStatus.DOWNLOADING;
                    break;
                case DOWNLOADED:
                    item.picStatus = PicStatus.DOWNLOADED;
                    break;
                case NOT_DOWNLOADED:
                    item.picStatus = PicStatus.NOT_DOWNLOAD;
                    break;
                default:
                    break;
            }
            item.downloadStatus = isDown.get(i);
            item.picPath = wallpapers.get(i).getPreview();
            String url = wallpapers.get(i).getDownloadUrl();
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The positions are indexes into items as they were before any removal, and the list passed in
     * is sorted in place. count is the number of items kept so far, which is the current adapter
     * index of the item being removed. Example with A B C D and positions [3, 1]: the list sorts
     * to [1, 3], B is removed at adapter index 1, and D is removed at adapter index 2.
     */
    public void removeItems(List<Integer> position) {
        Collections.sort(position);
        Iterator<MyLikeItem> iterator = items.iterator();
        int count = 0;
        int nextRemoveIndex = 0;
        int nextRemove = 0;
        while (iterator.hasNext()) {
            iterator.next();
            // Stops walking once every requested position has been removed.
            if (nextRemove >= position.size()) break;

            if (nextRemoveIndex == position.get(nextRemove)) {
                iterator.remove();
                nextRemove++;
                adapter.notifyItemRemoved(count);
            } else {
                count++;
            }
            ++nextRemoveIndex;
        }

        // The empty view and the content are switched after every removal.
        if (items.isEmpty()) {
            showEmptyView();
        } else {
            showContent();
        }
    }

    public void updateStatus(int position, DownloadStatus status) {
        MyLikeItem item = items.get(position);
        item.downloadStatus = status;
        // In edit mode only downloadStatus is kept, since picStatus shows selection instead.
        if (editMode) return;
        switch (status) {
            case DOWNLOADING:
                item.picStatus = PicStatus.DOWNLOADING;
                break;
            case DOWNLOADED:
                item.picStatus = PicStatus.DOWNLOADED;
                break;
            case NOT_DOWNLOADED:
                item.picStatus = PicStatus.NOT_DOWNLOAD;
                break;
            default:
                break;
        }
        // The payload makes the adapter run its partial bind, which only refreshes the status
        // overlays and does not reload the image.
        adapter.notifyItemChanged(position, "PRELAOD UPDATE LAYOUT");
    }

    public void rateApp() {
        // app评分
        RateDialog.showDialogSafely(this, "rate", "2");
    }

    /**
     * Handles button clicks for every dialog shown with this activity as its listener; only the
     * delete confirmation, identified by its tag, is acted on here.
     */
    @Override
    public void onItemClick(CommonDialog dialog, View view, int position) {
        if (dialog.getTag() == null) {
            return;
        }
        int viewId = view.getId();
        if ("sure delete".equals(dialog.getTag())) {
            if (viewId == R.id.dialog_positive) {

                // 获得选中的
                List<Integer> selected = new LinkedList<>();
                int index = 0;
                for (MyLikeItem item : items) {
                    if (item.picStatus == PicStatus.SELECTED) {
                        selected.add(index);
                    }
                    ++index;
                }
                presenter.deleteItems(selected);
                // Leaving edit mode restores the download overlays of every item still shown.
                exitEditMode();
                dialog.cancel();
            } else if (viewId == R.id.dialog_negative) {
                exitEditMode();
                dialog.cancel();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 12679 is handled like a permission grant, but only if write storage permission is now
        // actually held.
        if (requestCode == 12679) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                presenter.downloadWallpaper(pendingPosition);
            }
        }
    }

    /**
     * Does nothing when edit mode is already on. Otherwise every item is marked NOT_SELECTED,
     * which replaces its download overlay with an empty check mark, and all rows get a status-only
     * rebind.
     */
    public final void enterEditMode() {
        if (editMode) {
            return;
        }

        editMode = true;

        for (MyLikeItem item : items) {
            item.picStatus = PicStatus.NOT_SELECTED;
        }

        adapter.notifyItemRangeChanged(0, items.size(), "PRELAOD UPDATE LAYOUT");
    }

    /**
     * Does nothing outside edit mode. Otherwise each picStatus is rebuilt from the item's
     * downloadStatus, which updateStatus kept current while edit mode was on, and the selection is
     * discarded.
     */
    public final void exitEditMode() {
        if (!editMode) {
            return;
        }

        editMode = false;

        // restore each item's status from its download state
        for (MyLikeItem item : items) {
            switch (item.downloadStatus) {
                case DOWNLOADING:
                    item.picStatus = PicStatus.DOWNLOADING;
                    break;
                case DOWNLOADED:
                    item.picStatus = PicStatus.DOWNLOADED;
                    break;
                case NOT_DOWNLOADED:
                    item.picStatus = PicStatus.NOT_DOWNLOAD;
                    break;
                default:
                    break;
            }
        }

        adapter.notifyItemRangeChanged(0, items.size(), "PRELAOD UPDATE LAYOUT");
    }

    /**
     * Outside edit mode this and deselectItem do nothing, so a selection can only exist while
     * editing.
     */
    public final void selectItem(int position) {
        if (!editMode) {
            return;
        }
        MyLikeItem item = items.get(position);
        item.picStatus = PicStatus.SELECTED;
        adapter.notifyItemChanged(position, "PRELAOD UPDATE LAYOUT");
    }

    public final void deselectItem(int position) {
        if (!editMode) {
            return;
        }
        MyLikeItem item = items.get(position);
        item.picStatus = PicStatus.NOT_SELECTED;
        adapter.notifyItemChanged(position, "PRELAOD UPDATE LAYOUT");
    }

    public final void downloadWallpaper(int position) {
        // From Android Q on, the download starts without any permission check. Below Q, a missing
        // permission triggers a request, and the position is kept for the result callbacks.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            presenter.downloadWallpaper(position);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission_for_download), 1561, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            pendingPosition = position;
        }
    }

    /**
     * Has no list of its own and reads the activity's items list, so every change to that list
     * must be followed by the matching notify call, as the activity's methods do.
     */
    public class MyLikeAdapter extends RecyclerView.Adapter<MyLikeViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull MyLikeViewHolder holder, int position) {
            MyLikeItem item = items.get(position);
            holder.bind(item.picPath, item.picStatus);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyLikeViewHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload, the base implementation falls back to the full two-argument bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            Object obj = payloads.get(0);
            // Only the first payload is examined, and it is compared by reference with the literal
            // that this class passes to its notify calls. A match refreshes only the overlays, and
            // any other payload leaves the row unchanged.
            if (obj == "PRELAOD UPDATE LAYOUT") {
                MyLikeItem item = items.get(position);
                holder.setStatus(item.picStatus);
                return;
            }
        }

        @NonNull
        @Override
        public MyLikeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_like, parent, false);
            return new MyLikeViewHolder(itemView);
        }
    }

    /**
     * Caches the row's views. The status field mirrors the last status applied, and the click
     * handler decides from it.
     */
    public class MyLikeViewHolder extends RecyclerView.ViewHolder {

        public PicStatus status;
        public ImageView preview;
        public ImageView downloadIcon;
        public View mask;
        public ImageView selectedIcon;

        public MyLikeViewHolder(@NonNull View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.item_my_like_preview);
            downloadIcon = itemView.findViewById(R.id.item_my_like_download_icon);
            mask = itemView.findViewById(R.id.item_my_like_mask);
            selectedIcon = itemView.findViewById(R.id.item_my_like_selected_icon);

            // A row whose status was never set, or whose adapter position is unknown during a
            // layout change, ignores the click. Any download state opens the detail, SELECTED
            // deselects the item, and NOT_SELECTED selects it.
            itemView.setOnClickListener(v -> {
                if (status == null) {
                    return;
                }

                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                if (status == PicStatus.NOT_DOWNLOAD || status == PicStatus.DOWNLOADING || status == PicStatus.DOWNLOADED) {
                    presenter.openDetail(position);
                } else if (status == PicStatus.SELECTED) {
                    MyLikeActivity.this.deselectItem(position);
                } else {
                    MyLikeActivity.this.selectItem(position);
                }
            });
            // setStatus leaves this icon visible only for NOT_DOWNLOAD, so a tap normally means a
            // download request.
            downloadIcon.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                MyLikeActivity.this.downloadWallpaper(position);
            });
        }

        /**
         * All three overlays are reset to visible before the state hides some of them, so a
         * recycled holder never keeps the previous item's visibility. NOT_DOWNLOAD shows only the
         * download icon, DOWNLOADED shows no overlay, DOWNLOADING shows the mask with the loading
         * icon, and SELECTED or NOT_SELECTED shows the mask with the matching check icon.
         */
        public void setStatus(PicStatus status) {
            this.status = status;
            mask.setVisibility(View.VISIBLE);
            selectedIcon.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.VISIBLE);
            switch (this.status) {
                case NOT_DOWNLOAD:
                    mask.setVisibility(View.INVISIBLE);
                    selectedIcon.setVisibility(View.INVISIBLE);
                    downloadIcon.setImageResource(R.mipmap.my_like_download);
                    break;
                case DOWNLOADED:
                    mask.setVisibility(View.INVISIBLE);
                    selectedIcon.setVisibility(View.INVISIBLE);
                    downloadIcon.setVisibility(View.INVISIBLE);
                    break;
                case DOWNLOADING:
                    downloadIcon.setVisibility(View.INVISIBLE);
                    selectedIcon.setImageResource(R.drawable.ic_rotate_loading);
                    break;
                case SELECTED:
                    downloadIcon.setVisibility(View.INVISIBLE);
                    selectedIcon.setImageResource(R.mipmap.my_like_select);
                    break;
                case NOT_SELECTED:
                    downloadIcon.setVisibility(View.INVISIBLE);
                    selectedIcon.setImageResource(R.mipmap.my_like_not_select);
                    break;
                default:
                    break;
            }
        }

        public void bind(String url, PicStatus status) {
            // The same placeholder image is shown while loading and when loading fails.
            ImageLoader.withContext(itemView.getContext())
                    .load(url)
                    .dontTransform()
                    .dontTransition()
                    .placeholder(R.mipmap.wallpaper_placehold)
                    .error(R.mipmap.wallpaper_placehold)
                    .into(preview);
            setStatus(status);
        }

    }

}
