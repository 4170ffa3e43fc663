/*
 * Previews a story template played with the user's chosen photos, and lets the user reorder photos
 * or delete them by dragging them onto a trash icon. The presenter is built from the intent's
 * template and photo list, and it pushes data back through showSelectedPhotos and
 * showTemplateAndPhotos. release looks up and configures every view the other methods dereference,
 * so it has to run before them. onReady wires the click and drag handlers. playTemplate builds a
 * fresh StoryLinePlayer on each call and releases the previous one. Playback waits until the
 * preview surface has been resized to the template's aspect ratio, and surfaceReady records that
 * this has happened.
 */
package com.torvetec.module.story.edit;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.navbar.NavigationBarHelper;
import app.shared.module.common.util.SizeFormatter;
import app.util2.ScreenUtils;
import com.hd.wallpaper.backgrounds.R;
import app.story.selectphotos.SelectPhotosView;
import app.story.selectphotos.presenter.SelectPhotosActions;
import app.story.selectphotos.presenter.SelectPhotosPresenter;
import storyline.playback.StoryLinePlayer;
import app.template.xml.MediaDescriptor;
import app.template.xml.TemplateFactory;
import app.player.callback.Callback;

import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.framework.base.view.widget.recyclerview.FixAnimLinearLayoutManager;
import com.torvetec.module.framework.base.view.widget.recyclerview.GapItemDecoration;
import com.torvetec.module.story.common.TemplatePreviewActivity;
import com.torvetec.module.story.core.parser.TemplateInfo;
import com.torvetec.module.story.photoselector.view.selectedphoto.SelectedPhotosAdapter;

import java.util.List;

/**
 * Serves as the view the presenter reports to and as the click listener for the back, export and
 * play buttons.
 */
public class EditActivity extends TemplatePreviewActivity<SelectPhotosActions> implements SelectPhotosView, View.OnClickListener {
    public RecyclerView photoList;
    public SelectedPhotosAdapter photoAdapter;
    public View backButton;
    public View rightTitleView;
    public View trashContainer;
    public ImageView trashIcon;
    public SurfaceView previewSurface;
    public ProgressBar progressBar;
    public ImageView playButton;
    public TextView progressText;
    /**
     * Set by the first surfaceChanged. After that, showTemplateAndPhotos plays at once instead of
     * registering another surface callback.
     */
    public boolean surfaceReady = false;

    @Override
    public void showSelectedPhotos(List<Uri> photos) {
        photoAdapter.replaceUris(photos);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void release() {
        backButton = findViewById(R.id.navigation_bar_normal_iv_left_btn);
        // inflate swaps the stub for its layout and can only be done once. The stub's id is copied
        // onto the result so later lookups by that id find the TextView.
        TextView right = (TextView) ((ViewStub)findViewById(R.id.navigation_bar_normal_vs_right_title)).inflate();
        right.setId(R.id.navigation_bar_normal_vs_right_title);
        right.setTextAppearance(context, R.style.NavigationBarSmallText);
        right.setText(getString(R.string.story_edit_page_ok).toUpperCase());
        right.setTextColor(getResources().getColor(R.color.story_nav_btn_text));
        rightTitleView = right;

        previewSurface = findViewById(R.id.story_edit_activity_sv_preview);
        // Places the surface window above the activity window, so the layout's other views are
        // drawn beneath it.
        previewSurface.setZOrderOnTop(true);
        playButton = findViewById(R.id.story_edit_activity_iv_play_btn);
        progressBar = findViewById(R.id.story_edit_activity_pb_video_progress);
        progressText = findViewById(R.id.story_edit_activity_tv_video_progress);

        photoList = findViewById(R.id.story_edit_activity_rv_selected_photo);
        LinearLayoutManager linearLayoutManager = new FixAnimLinearLayoutManager(context, photoList);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoList.setLayoutManager(linearLayoutManager);
        photoList.addItemDecoration(new GapItemDecoration(0, ScreenUtils.dpToPx(12.0F)));
        photoAdapter = new SelectedPhotosAdapter(this, null, 2);
        photoList.setAdapter(photoAdapter);

        trashContainer = findViewById(R.id.story_edit_activity_container_trash);
        trashIcon = findViewById(R.id.story_edit_activity_iv_trash_icon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.story_edit_activity;
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NONE;
    }

    @Override
    public boolean isLooping() {
        // The player is prepared without its own looping. Repeat playback instead comes from the
        // looping field, which makes the state listener rebuild the player when it reports state 0
        // or 4.
        return false;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Ignores the saved bundle, so after a restore auto-play and looping are both back on even
        // if the user had paused.
        autoPlayEnabled = true;
        looping = true;
    }

    @Override
    public void setNavigationBar(NavigationBarHelper navigationBarHelper) {

    }

    @Override
    public void showTemplateAndPhotos(TemplateInfo templateInfo, List<Uri> photos) {
        // Two-pass start. The first surfaceChanged resizes the view to the template's aspect
        // ratio, and the resize fires surfaceChanged again, which starts playback. If the width
        // is already right, playback starts at once.
        if (!surfaceReady) {
            previewSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    if (!surfaceReady) {
                        //调整previewSurface
                        ViewGroup.LayoutParams layoutParams = previewSurface.getLayoutParams();
                        MediaDescriptor descriptor = TemplateFactory.createTemplate(context, templateInfo);
                        // Keeps the template's aspect ratio at the view's current height. For
                        // example, a 720x1280 template in a view 540 px tall gives 720*540/1280 =
                        // 303 px wide, because integer division truncates 303.75.
                        int newWidth = descriptor.getWidth() * previewSurface.getHeight() / descriptor.getHeight();
                        // Set before the resize so the surfaceChanged triggered by the new width
                        // takes the else branch and starts playback.
                        surfaceReady = true;
                        // When the width already matches, nothing is resized and no second
                        // surfaceChanged would arrive, so playback has to start here.
                        if (newWidth == previewSurface.getWidth()) {
                            playTemplate(previewSurface.getHolder(), templateInfo, photos);
                            // Removing the callback stops later surface changes from starting
                            // playback again.
                            previewSurface.getHolder().removeCallback(this);
                            return;
                        }
                        layoutParams.width = newWidth;
                        previewSurface.setLayoutParams(layoutParams);
                    } else {
                        playTemplate(previewSurface.getHolder(), templateInfo, photos);
                        previewSurface.getHolder().removeCallback(this);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
        } else {
            // The surface was already measured by an earlier call, so playback starts straight
            // away on the existing holder.
            playTemplate(previewSurface.getHolder(), templateInfo, photos);
        }
    }

    @Override
    public void onReady() {
        backButton.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // Waits for layout because the drag needs the trash icon's on-screen bounds as its drop
        // target. Passes where the icon still has zero width are skipped.
        trashIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (trashIcon.getWidth() <= 0) {
                    return;
                }
                int []location = new int[2];
                trashIcon.getLocationOnScreen(location);
                // Screen-coordinate bounds: an icon at (100, 1800) sized 48x48 gives the Rect
                // (100, 1800, 148, 1848).
                Rect rect = new Rect(location[0], location[1], location[0] + trashIcon.getWidth(), location[1] + trashIcon.getHeight());
                // In this callback, onIndexChanged shows the trash and starts a presenter drag,
                // and onSizeChanged forwards a move. onProgress removes the photo at the given
                // position, and onPrepared hides the trash and ends the drag.
                photoAdapter.enableDrag(photoList, rect, new Callback() {
                    @Override
                    public void onStart() {
                        trashIcon.setImageResource(R.mipmap.story_trash_close_icon);
                    }

                    @Override
                    public void onProgress(int fromPosition) {
                        presenter.removePhoto(fromPosition);
                    }

                    @Override
                    public void onComplete() {
                        trashIcon.setImageResource(R.mipmap.story_trash_open_icon);
                    }

                    @Override
                    public void onIndexChanged(int position) {
                        trashIcon.setImageResource(R.mipmap.story_trash_close_icon);
                        trashContainer.setVisibility(View.VISIBLE);
                        presenter.startDrag(position);
                    }

                    @Override
                    public void onPrepared() {
                        trashContainer.setVisibility(View.INVISIBLE);
                        presenter.endDrag();
                    }

                    @Override
                    public void onSizeChanged(int fromPosition, int toPosition) {
                        presenter.movePhoto(fromPosition, toPosition);
                    }
                });
                // Removed after the first measured layout so that enableDrag is set up only once.
                trashIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish the activity here; the presenter decides
        // what happens next. The back button's click is routed here too.
        presenter.confirmSelection();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == rightTitleView) {
            presenter.openExport();
        } else if (v == playButton) {
            // Clicks that arrive before the first playTemplate have no player to toggle.
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.setPlayWhenReady(false);
                // autoPlayEnabled tracks the button so that a rebuilt player, after a loop restart
                // or a new template, keeps the user's play or pause choice.
                autoPlayEnabled = false;
            } else {
                player.setPlayWhenReady(true);
                autoPlayEnabled = true;
            }
        }
    }

    @Override
    public SelectPhotosActions getPresenter() {
        // The template and photo list come from the "template" and "selected_photos" extras; a
        // missing extra arrives as null.
        Intent intent = getIntent();
        return new SelectPhotosPresenter(this,
                (TemplateInfo) intent.getParcelableExtra("template"),
                getIntent().<Uri>getParcelableArrayListExtra("selected_photos"));
    }

    @Override
    public void playTemplate(SurfaceHolder surfaceHolder, TemplateInfo templateInfo, List<Uri> photos) {
        if (player != null) {
            // Listeners are cleared before release so the old player can no longer call back into
            // this activity.
            player.setStateListener(null);
            player.setPositionListener(null);
            player.release();
        }
        player = new StoryLinePlayer(getApplicationContext());
        // The player always draws to the preview's own holder; the surfaceHolder parameter is only
        // passed on to the restart call.
        player.setSurface(previewSurface.getHolder());
        // The template is rebuilt from templateInfo on every call, including each loop restart.
        player.prepare(TemplateFactory.createTemplate(this, templateInfo), photos, isLooping(), isMuted());
        player.setPlayWhenReady(autoPlayEnabled);

        // States 0 and 4 restart playback when looping; state 3 updates the play button.
        player.setStateListener((state, playing) -> {
            switch (state) {
                case 0:
                case 4:
                    if (looping) {
                        // Creates a new player, and that call releases the player that raised this
                        // event. The progress text is then reset.
                        playTemplate(surfaceHolder, templateInfo, photos);
                        progressText.setText("00:00");
                    }
                    break;
                case 3:
                    if (playing) {
                        playButton.setImageResource(R.mipmap.story_pause_icon);
                    } else {
                        playButton.setImageResource(R.mipmap.story_play_icon);
                    }
                    break;
                default:
                    break;
            }
        });

        player.setPositionListener((positionUs)-> {
            // Computed in float and then truncated: 2,500,000 over 10,000,000 gives 25. If
            // getPosition returns 0, the result is NaN or Infinity, which the cast turns into 0 or
            // Integer.MAX_VALUE.
            progressBar.setProgress((int) (positionUs * 100f / player.getPosition()));
            progressText.setText(formatTime(positionUs));
        });
    }

    public final String formatTime(long position) {
        // The position is in microseconds; integer division truncates, so 61999999 µs becomes 61 s.
        long seconds = position / 1000000;
        return SizeFormatter.format(seconds);
    }
}
