/*
 * Base screen that plays a story template on a SurfaceHolder with a StoryLinePlayer and ties
 * playback to the activity lifecycle; subclasses decide muting and looping. playTemplate tears
 * down any previous player before building a new one. While looping is set, its state listener
 * rebuilds playback from scratch on state 0 or 4. onPause halts playback, and onResume resumes it
 * after 500 ms only if autoPlayEnabled is set and no pause happened meanwhile.
 */
package com.torvetec.module.story.common;

import android.net.Uri;
import android.view.SurfaceHolder;

import app.mvp.presenter.PresenterLifecycle;
import app.thread.TaskDispatcher;
import storyline.playback.StoryLinePlayer;
import app.template.xml.TemplateFactory;

import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.story.core.parser.TemplateInfo;

import java.util.List;

public abstract class TemplatePreviewActivity<P extends PresenterLifecycle> extends CommonActivity<P> {

  public StoryLinePlayer player;
  public abstract boolean isMuted();
  public abstract boolean isLooping();

  public boolean autoPlayEnabled = false;
  public boolean paused = false;

  public void playTemplate(SurfaceHolder holder, TemplateInfo info, List<Uri> photos) {
    if (player != null) {
      // The listener is cleared before release so the old player no longer calls back into this
      // activity.
      player.setStateListener(null);
      player.release();
    }

    player = new StoryLinePlayer(getApplicationContext());
    player.setSurface(holder);
    player.prepare(
        TemplateFactory.createTemplate(this, info),
        photos,
        isLooping(),
        isMuted()
    );
    player.setPlayWhenReady(true);
    player.setStateListener((state, isPlaying) -> {
      if (state == 0 || state == 4) {
        // Reads the field at callback time, so setting looping to false stops the next restart;
        // this is separate from isLooping(), which only goes to prepare.
        if (looping) {
          playTemplate(holder, info, photos);
        }
      }
    });
  }

  public boolean looping = true;
  @Override
  public void onDestroy() {
    if (player != null) {
      player.release();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    paused = true;
    if (player != null && player.isPlaying()) {
      player.setPlayWhenReady(false);
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    paused = false;

    // The paused check inside the delayed task skips the resume if onPause ran within the 500 ms
    // window.
    TaskDispatcher.getInstance().postMainDelayed(()->{
      if (player != null && !player.isPlaying()) {
        if (autoPlayEnabled && !paused) {
          player.setPlayWhenReady(true);
        }
      }
    }, 500);
  }
}
