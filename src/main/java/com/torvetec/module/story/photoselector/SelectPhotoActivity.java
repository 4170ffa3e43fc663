/*
 * Lets the user pick photos from device albums for a template. The screen shows a three-column
 * grid of the current album, a horizontal strip of photos already picked, and a full-screen album
 * list that drops down under the title. Selection rules live in a GalleryPresenter built from the
 * intent's template, max_select_count and selected_photo extras. The view methods here mirror the
 * presenter's state into the two adapters, the tip text and the confirm button. release inflates
 * the navigation-bar stubs, sets up both lists and asks for storage permission, and albums load
 * once that permission is held. onReady wires the clicks and, once the trash icon has been laid
 * out, enables dragging picked photos onto it to remove them.
 */
package com.torvetec.module.story.photoselector;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.framework.base.view.widget.recyclerview.FixAnimLinearLayoutManager;
import com.torvetec.module.framework.base.view.widget.recyclerview.FixBugLinearLayoutManager;
import com.torvetec.module.framework.base.view.widget.recyclerview.GapItemDecoration;
import com.torvetec.module.framework.base.view.widget.recyclerview.ListenClickAdapter;
import com.torvetec.module.story.core.parser.TemplateInfo;
import com.torvetec.module.story.photoselector.view.PhotosAdapter;
import com.torvetec.module.story.photoselector.view.SelectAlbumAdapter;
import com.torvetec.module.story.photoselector.view.selectedphoto.SelectedPhotosAdapter;

import lib.app.modules.common.Styles;
import app.ui.navbar.NavigationBarHelper;
import lib.app.modules.common.util.PopupHelper;
import app.util2.ScreenUtils;
import lib.app.modules.story.Colors;
import lib.app.modules.story.Drawables;
import lib.app.modules.story.Ids;
import lib.app.modules.story.Layouts;
import lib.app.modules.story.Strings;
import app.story.gallery.PhotoGalleryView;
import app.story.gallery.model.Album;
import app.story.gallery.presenter.GalleryPresenter;
import app.story.gallery.presenter.GalleryPresenterApi;
import app.player.callback.Callback;

import java.util.List;


import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SelectPhotoActivity extends CommonActivity<GalleryPresenterApi> implements PhotoGalleryView, View.OnClickListener {
    public RecyclerView photosRecycler;
    public RecyclerView selectedPhotosRecycler;
    public TextView cancelButton;
    public TextView okButton;
    public TextView titleView;
    public TextView tipsView;
    /**
     * Null until showAlbums runs; onClick and onBackPressed check for that.
     */
    public PopupWindow albumPopup;
    /**
     * Null until the first showAlbumPhotos; showSelectedPhotos does nothing before then.
     */
    public PhotosAdapter photosAdapter;
    public SelectedPhotosAdapter selectedPhotosAdapter;
    public View trashContainer;
    public ImageView trashIcon;

    @Override
    public void release() {
        View navigationContainer = findViewById(Ids.story_select_photo_activity_container_navigation_bar);
        navigationContainer.setBackgroundColor(getResources().getColor(Colors.common_bg_color));

        ImageView backButton = findViewById(Ids.navigation_bar_normal_iv_left_btn);
        // Clears the back arrow; the inflated cancel text below takes its place.
        backButton.setImageResource(0);

        ViewStub leftButtonStub = findViewById(Ids.navigation_bar_normal_vs_left_title);
        // A ViewStub can only be inflated once, so release must not run twice on the same view
        // tree.
        cancelButton = (TextView) leftButtonStub.inflate();
        cancelButton.setText(getString(Strings.story_select_photo_page_cancel));
        cancelButton.setTextAppearance(context, Styles.NavigationBarSmallText);
        cancelButton.setTextColor(getResources().getColor(Colors.story_nav_btn_text));

        ViewStub titleStub = findViewById(Ids.navigation_bar_normal_vs_center_title);
        titleView = (TextView) titleStub.inflate();
        // The title stays disabled until showAlbums has built the popup it opens.
        titleView.setEnabled(false);
        // Long album names are cut to one line at half the screen width, with an ellipsis at the
        // end.
        titleView.setMaxWidth(ScreenUtils.getScreenWidth(this) / 2);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(getResources().getColor(android.R.color.white));
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setCompoundDrawablesWithIntrinsicBounds(Drawables.story_select_album_btn_icon, 0, 0, 0);
        titleView.setCompoundDrawablePadding(ScreenUtils.dpToPx(10));

        ViewStub rightButtonStub = findViewById(Ids.navigation_bar_normal_vs_right_title);
        okButton = (TextView) rightButtonStub.inflate();
        okButton.setText(getString(Strings.story_select_photo_page_ok));
        okButton.setTextAppearance(context, Styles.NavigationBarSmallText);
        okButton.setTextColor(getResources().getColorStateList(Colors.story_select_photo_ok_btn_text_color));
        // Confirm starts disabled; the presenter enables it through setConfirmEnabled.
        setConfirmEnabled(false);

        photosRecycler = findViewById(Ids.story_select_photo_activity_rv_photos);
        // Three columns of photos with a 1 dp gap between cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        photosRecycler.setLayoutManager(gridLayoutManager);
        photosRecycler.addItemDecoration(new GapItemDecoration(ScreenUtils.dpToPx(1)));

        selectedPhotosRecycler = findViewById(Ids.story_select_photo_activity_rv_selected_photos);
        LinearLayoutManager linearLayoutManager = new FixAnimLinearLayoutManager(context, selectedPhotosRecycler);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        selectedPhotosRecycler.setLayoutManager(linearLayoutManager);
        selectedPhotosRecycler.addItemDecoration(new GapItemDecoration(0, ScreenUtils.dpToPx(12)));
        selectedPhotosAdapter = new SelectedPhotosAdapter(this, null, 0);
        selectedPhotosRecycler.setAdapter(selectedPhotosAdapter);

        tipsView = findViewById(Ids.story_select_photo_activity_tv_tips);
        // Starts at zero in the singular form, the same form showSelectedCount uses for counts of
        // 0 and 1.
        tipsView.setText(getString(Strings.story_select_photo_page_selected_count_tips_singular, 0));

        trashContainer = findViewById(Ids.story_select_photo_activity_container_trash);
        trashIcon = findViewById(Ids.story_select_photo_activity_iv_trash_icon);

        // Runs last because, with permission already held, albums load at once, and their results
        // fill the views bound above.
        checkPermission();
    }

    @Override
    public int getLayoutId() {
        return Layouts.story_select_photo_activity;
    }

    @Override
    public void onReady() {
        cancelButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        okButton.setOnClickListener(this);

        trashIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 等待视图就位后再选择。否则可能选取到0,0的点
                if (trashIcon.getWidth() <= 0) {
                    return;
                }
                // Builds the trash bounds in screen coordinates, e.g. an icon at (500,1800) of
                // size 96x96 gives Rect(500,1800,596,1896).
                int[] outLocation = new int[2];
                trashIcon.getLocationOnScreen(outLocation);
                Rect trashRect = new Rect(outLocation[0], outLocation[1], outLocation[0] + trashIcon.getWidth(), outLocation[1] + trashIcon.getHeight());
                // The drag callbacks only change the trash icon and its container, except
                // onProgress and onSizeChanged, which pass their arguments on to the presenter.
                selectedPhotosAdapter.enableDrag(selectedPhotosRecycler, trashRect, new Callback() {
                    @Override
                    public void onPrepared() {
                        trashContainer.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onStart() {
                        trashIcon.setImageResource(Drawables.story_trash_open_icon);
                    }

                    @Override
                    public void onIndexChanged(int index) {
                        trashIcon.setImageResource(Drawables.story_trash_close_icon);
                        trashContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(int index) {
                        // The photo at this strip index is removed through the presenter, which
                        // then pushes the new state back to the view.
                        presenter.removeSelectedPhoto(index);
                    }

                    @Override
                    public void onSizeChanged(int selectedCount, int previewIndex) {
                        // Hands both values unchanged to presenter.movePhoto.
                        presenter.movePhoto(selectedCount, previewIndex);
                    }

                    @Override
                    public void onComplete() {
                        trashIcon.setImageResource(Drawables.story_trash_close_icon);
                    }
                });
                // Removing the listener enables drag only once; otherwise every later layout pass
                // would register drag again with a new callback.
                trashIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            finish();
        } else if (v == titleView) {
            // Taps on the title are ignored until albums have loaded.
            if (albumPopup == null) {
                return;
            }
            if (albumPopup != null && albumPopup.isShowing()) {
                albumPopup.dismiss();
            } else {
                // The popup drops down from the navigation-bar container, with no offset.
                PopupHelper.showAsDropDown(albumPopup, findViewById(Ids.story_select_photo_activity_container_navigation_bar), 0, 0);
            }
        } else if (v == okButton) {
            // Confirming hands off to the presenter, which opens the editor.
            presenter.openEditor();
        }
    }

    @Override
    public void restoreState(Bundle parameters) {

    }

    @Override
    public void setNavigationBar(NavigationBarHelper helper) {

    }

    @Override
    public boolean isStatusBarDark() {
        return true;
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        // No shared bar is requested; this layout carries its own bar container, which release
        // customises.
        return INavigationBar.NavigationBarStyle.NONE;
    }

    /**
     * EasyPermissions calls this method again when request 15335 is granted, so the code must
     * match the one passed to requestPermissions below.
     */
    @AfterPermissionGranted(15335)
    private void checkPermission() {
        if (EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            presenter.loadAlbums();
        } else {
            EasyPermissions.requestPermissions(this, getString(Strings.story_storage_permission_rationale), 15335, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Any denial closes the picker, since no album can be read without storage access.
        finish();
    }

    @Override
    public void showAlbums(List<Album> albums) {
        // A new popup is built on each call; tapping anywhere outside the list closes it.
        View contentView = LayoutInflater.from(this).inflate(Layouts.story_select_album_popup, null);
        contentView.setOnClickListener(v -> albumPopup.dismiss());
        RecyclerView albumsRecycler = contentView.findViewById(Ids.story_select_album_popup_rv);
        LinearLayoutManager linearLayoutManager = new FixBugLinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        albumsRecycler.setLayoutManager(linearLayoutManager);
        SelectAlbumAdapter adapter = new SelectAlbumAdapter(context, albums, 0);
        adapter.setClickListener(new ListenClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The presenter loads the chosen album, then the list highlights that row and the
                // popup closes.
                presenter.selectAlbum(position);
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
                albumPopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View itemView, int position) {
                return false;
            }
        });
        albumsRecycler.setAdapter(adapter);
        // Full-screen popup; turning clipping off lets it extend past the screen bounds.
        albumPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        albumPopup.setClippingEnabled(false);
        // The title now has a popup to open.
        titleView.setEnabled(true);
    }

    @Override
    public void showSelectedCount(int count) {
        // Only counts above 1 use the plural text; 0 and 1 both use the singular.
        if (count > 1) {
            tipsView.setText(getString(Strings.story_select_photo_page_selected_count_tips_plural, count));
        } else {
            tipsView.setText(getString(Strings.story_select_photo_page_selected_count_tips_singular, count));
        }
    }

    @Override
    public void showAlbumPhotos(String albumName, List<Uri> photos) {
        titleView.setText(albumName);
        // The adapter and its click listener are created on the first album; later albums only
        // swap the photo list.
        if (photosAdapter == null) {
            photosAdapter = new PhotosAdapter(this, photos, null);
            photosAdapter.setClickListener(new ListenClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // A tap only reports the position; the presenter decides whether the photo is
                    // checked and calls back.
                    presenter.togglePhoto(position);
                }

                @Override
                public boolean onItemLongClick(View itemView, int position) {
                    return false;
                }
            });
            photosRecycler.setAdapter(photosAdapter);
        } else {
            photosAdapter.setPhotos(photos);
            photosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPhotoChecked(Uri photo, boolean checked) {
        photosAdapter.updateSelection(photo, checked);
        selectedPhotosAdapter.updateSelection(photo, checked);

        if (checked) {
            // A newly checked photo scrolls the strip to its last item.
            selectedPhotosRecycler.scrollToPosition(selectedPhotosAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void setPhotoSelection(Uri photo, boolean selected) {
        // Updates the grid only; the selected strip is left unchanged.
        photosAdapter.updateSelection(photo, selected);
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
    }


    @Override
    public GalleryPresenterApi getPresenter() {
        Intent intent = getIntent();
        TemplateInfo template = intent.getParcelableExtra("template");
        // Defaults to -1 when the caller passes no limit.
        int maxSelectCount = intent.getIntExtra("max_select_count", -1);
        Uri preselectUri = intent.getParcelableExtra("selected_photo");
        return new GalleryPresenter(this, template, maxSelectCount, preselectUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the presenter after the base class handles it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showSelectedPhotos(List<Uri> selectedPhotos) {
        // Ignored before any album is shown, so neither adapter nor the tip count changes until
        // then.
        if (photosAdapter != null) {
            photosAdapter.setSelectedPhotos(selectedPhotos);
            selectedPhotosAdapter.replaceUris(selectedPhotos);
            selectedPhotosAdapter.notifyDataSetChanged();
            showSelectedCount(selectedPhotos.size());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open album popup before it leaves the screen.
        if (albumPopup != null && albumPopup.isShowing()) {
            albumPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
