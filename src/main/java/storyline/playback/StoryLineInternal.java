/*
 * Runs playback on its own handler thread. The send methods post messages, and PlaybackCallback
 * handles them in order on that thread. State moves from idle (0) through preparing (1, 2) to
 * ready (3) and complete (4). While the state is ready and play is wanted, updatePlayback keeps
 * reposting itself to drive the renderer clock and feed the source. After each handled message
 * that changed playbackInfo, a copy goes to callbackHandler, and ListenerCallback calls the
 * listeners on the caller's looper. releaseBlocking and quitInternal meet on this object's monitor
 * to end the thread.
 */
package storyline.playback;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.torvetec.module.story.core.media.render.PlaybackException;

import media.render.gl.RenderLifecycle;
import app.media.source.loader.MediaSource;
import app.media.source.loader.TimeSource;

public class StoryLineInternal implements MediaSource.SourceListener {

    private static final String TAG = "StoryLineInternal";

    /**
     * Delay between update polls while the state is 2 and the source has not yet reported its
     * timeline.
     */
    private static final int PREPARE_INTERVAL_MS = 10;

    private final static int MSG_SET_SOURCE = 0;
    private final static int MSG_PREPARE_SOURCE = 1;
    private final static int MSG_SOURCE_INFO_REFRESHED = 2;
    private final static int MSG_SET_PLAY_WHEN_READY = 3;
    private final static int MSG_UPDATE_PLAYBACK = 4;
    private final static int MSG_RESET = 5;
    private final static int MSG_STOP = 6;
    private final static int MSG_QUIT = 7;
    private final static int MSG_DELIVER_MESSAGE = 8;

    private final static int LISTENER_PLAYBACK_INFO = 1;
    private final static int LISTENER_ERROR = 2;

    public interface ErrorListener {
        void onError(Throwable throwable);
    }

    public interface PlaybackListener {
        void onPlaybackInfoChanged(PlaybackInfo playbackInfo);
    }

    public Handler handler;
    public HandlerThread thread;
    public Handler callbackHandler;

    /**
     * Renderer clock. The code stops it when getState() is 2, and starts or releases it when
     * getState() is 1.
     */
    public RenderLifecycle clock;

    public PlaybackListener listener;
    public ErrorListener messageErrorListener;

    public PlaybackInfo playbackInfo;
    public MediaSource source;
    /**
     * Set whenever playbackInfo changes. PlaybackCallback posts a copy and clears this after each
     * handled message.
     */
    public boolean stateChanged;
    /**
     * Play flag read by updatePlayback and mirrored into playbackInfo.
     */
    public boolean playWhenReady;
    /**
     * Set only under this object's monitor, by quitInternal. Once it is true, sendMessage drops
     * new messages and releaseBlocking returns at once.
     */
    public boolean released;

    /**
     * The thread is started before getLooper is used, because its looper exists only after start.
     * resetInfo(false) sets the idle state without queuing a listener update.
     */
    public StoryLineInternal(Looper callbackLooper, RenderLifecycle renderer) {
        thread = new HandlerThread("storyline@" + StoryLineInternal.class.getSimpleName(), Process.THREAD_PRIORITY_AUDIO);
        thread.start();
        handler = new Handler(thread.getLooper(), new PlaybackCallback());
        callbackHandler = new Handler(callbackLooper, new ListenerCallback());
        clock = renderer;
        playbackInfo = new PlaybackInfo();
        resetInfo(false);
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    // play states: 0 idle, 1 preparing, 2 in process, 3 ready, 4 complete
    public final void setPlaybackState(int state) {
        // Only a real change marks stateChanged, so setting the same state twice posts nothing.
        if (state != playbackInfo.getPlayState()) {
            playbackInfo.setPlayState(state);
            stateChanged = true;
        }
    }

    public final void setPlayWhenReadyInternal(boolean playWhenReady) {
        // A repeated value returns early, so no duplicate update message is queued.
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (playWhenReady) {
            // When ready, start the clock and begin the self-reposting update loop. In state 2,
            // begin the 10 ms poll. In other states nothing is queued, and resetWith starts the
            // loop later.
            if (playbackInfo.getPlayState() == 3) {
                clock.start();
                handler.obtainMessage(MSG_UPDATE_PLAYBACK).sendToTarget();
            } else if (playbackInfo.getPlayState() == 2) {
                handler.obtainMessage(MSG_UPDATE_PLAYBACK).sendToTarget();
            }
        } else {
            // Pausing only stops a clock that is in state 2. The loop ends by itself, because
            // updatePlayback clears pending updates once playWhenReady is false.
            if (clock.getState() == 2) {
                clock.stop();
            }
        }
        playbackInfo.setPlayWhenReady(playWhenReady);
        stateChanged = true;
    }

    @Override
    public void onSourceInfoRefreshed(MediaSource source, TimeSource timeline) {
        // The source may call this from any thread, so the timeline is handed to the playback
        // thread as a message and applied there by resetWith.
        handler.obtainMessage(MSG_SOURCE_INFO_REFRESHED, timeline).sendToTarget();
    }

    public final void setSource(MediaSource mediaSource) {
        source = mediaSource;
        setPlaybackState(1);
    }

    public final void prepareSource() {
        // Registers this object as the source listener, then hands the source's video and audio
        // readers to the clock.
        source.prepare(this);
        clock.setBuffers(source.createVideoReader(), source.createAudioReader());
        setPlaybackState(2);
    }

    public final void stopPlayback() {
        // normal stop
        releaseSource();
        // releaseSource has already set state 0 and stateChanged through resetInfo, so this call
        // changes nothing further.
        setPlaybackState(0);
    }

    public final void resetWith(TimeSource timeline) {
        // The position restarts at 0 and stateChanged is set even if the state was already 3, so
        // listeners always see the new timeline. The posted update starts the loop.
        playbackInfo.setTimeline(timeline);
        playbackInfo.setCurrentPositionUs(0);
        stateChanged = true;
        setPlaybackState(3);
        handler.obtainMessage(MSG_UPDATE_PLAYBACK).sendToTarget();
    }

    public final void updatePlayback() throws PlaybackException {
        // Only a ready pass touches the source and clock. Every other state goes straight to the
        // scheduling below.
        if (playbackInfo.getPlayState() == 3) {
            long endPositionUs = source.getDurationUs();
            long positionUs = clock.getTimeSource().getTimestamp();

            // Seeks the source to 10,000,000 behind the clock timestamp. It asks for more loading
            // once fewer than 30,000,000 remain before the duration, unless the duration is -1.
            // Example: a duration of 60,000,000 and a timestamp of 35,000,000 give
            // seekTo(25,000,000), and with 25,000,000 left, a continueLoading call.
            source.seekTo(positionUs - 10000000L, false);
            if (endPositionUs != -1L && endPositionUs - positionUs < 30000000L) {
                source.continueLoading();
            }
            if (playWhenReady && clock.getState() == 1) {
                clock.start();
            }

            clock.process();
            // The timestamp is read again after process, so the stored position reflects this
            // pass.
            long positionUs2 = clock.getTimeSource().getTimestamp();
            if (playbackInfo.getCurrentPositionUs() != positionUs2) {
                playbackInfo.setCurrentPositionUs(positionUs2);
                stateChanged = true;
            }
            // Once the clock reports isPrepared, the source is released and the state moves to 4,
            // which also stops the rescheduling below.
            if (clock.isPrepared()) {
                releaseSource();
                setPlaybackState(4);
            }
        }
        // Ready and playing reposts at once, which gives a continuous loop on this thread. State 2
        // polls every PREPARE_INTERVAL_MS. Any other case (paused, idle or complete) clears
        // pending updates, so the loop stops.
        if (playbackInfo.getPlayState() == 3 && playWhenReady) {
            handler.obtainMessage(MSG_UPDATE_PLAYBACK).sendToTarget();
        } else if (playbackInfo.getPlayState() == 2) {
            Message message = handler.obtainMessage(MSG_UPDATE_PLAYBACK);
            handler.sendMessageDelayed(message, PREPARE_INTERVAL_MS);
        } else {
            handler.removeMessages(MSG_UPDATE_PLAYBACK);
        }
    }

    public final void quitInternal() {
        // Source and clock are released on this thread before the looper quits. released is then
        // set under the monitor, and notifyAll wakes releaseBlocking.
        releaseSource();
        setPlaybackState(0);
        thread.quit();
        synchronized (this) {
            released = true;
            notifyAll();
        }
    }

    public final void releaseSource() {
        // Drops every queued playback message except a pending quit, including pending updates,
        // before teardown. Same monitor as releaseBlocking, so no quit is posted in between.
        synchronized (this) {
            boolean quitPending = handler.hasMessages(MSG_QUIT);
            handler.removeCallbacksAndMessages(null);
            if (quitPending) {
                handler.obtainMessage(MSG_QUIT).sendToTarget();
            }
        }
        // Resets the info with stateChanged true, so listeners receive the idle snapshot.
        resetInfo(true);
        // The state is read again after stop, so a running clock is first stopped and then
        // released.
        if (clock.getState() == 2) {
            clock.stop();
        }
        if (clock.getState() == 1) {
            clock.release();
        }
        if (source != null) {
            source.release();
            // Setting the source to null makes a second release skip it.
            source = null;
        }
    }

    public final void resetInfo(boolean stateChanged) {
        // The play-when-ready flag survives the reset. Only the timeline, position and state are
        // cleared.
        playbackInfo.setPlayState(0);
        playbackInfo.setCurrentPositionUs(0);
        playbackInfo.setTimeline(null);
        playbackInfo.setPlayWhenReady(playWhenReady);
        this.stateChanged = stateChanged;
    }

    public final void deliverMessage(PlayerMessage message) throws PlaybackException {
        // Runs the target on the playback thread. A PlaybackException reaches PlaybackCallback and
        // is forwarded to the error listener.
        message.getTarget().deliver(message.getWhat(), message.getPayload());
    }

    public void sendSource(MediaSource source) {
        handler.obtainMessage(MSG_SET_SOURCE, source).sendToTarget();
    }

    public void sendMessage(PlayerMessage message) {
        // After release, messages are dropped instead of posted to the quit thread.
        if (released) {
            return;
        }
        handler.obtainMessage(MSG_DELIVER_MESSAGE, message).sendToTarget();
    }

    public void sendPrepare() {
        handler.obtainMessage(MSG_PREPARE_SOURCE).sendToTarget();
    }

    public void sendPlayWhenReady(boolean playWhenReady) {
        // The boolean is boxed into msg.obj and unboxed again by PlaybackCallback.
        handler.obtainMessage(MSG_SET_PLAY_WHEN_READY, playWhenReady).sendToTarget();
    }

    /**
     * Posts a quit, then waits on this object's monitor until quitInternal sets released. wait
     * gives up the monitor, so releaseSource and quitInternal can enter it. An interrupt does not
     * end the wait; the interrupt flag is restored once release has finished.
     */
    public synchronized void releaseBlocking() {
        if (released) {
            return;
        }
        handler.obtainMessage(MSG_QUIT).sendToTarget();
        boolean interrupted = false;
        while (!released) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public class PlaybackCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_SET_SOURCE:
                        setSource((MediaSource) msg.obj);
                        break;
                    case MSG_PREPARE_SOURCE:
                        prepareSource();
                        break;
                    case MSG_SET_PLAY_WHEN_READY:
                        setPlayWhenReadyInternal((boolean) msg.obj);
                        break;
                    case MSG_UPDATE_PLAYBACK:
                        updatePlayback();
                        break;
                    case MSG_SOURCE_INFO_REFRESHED:
                        resetWith((TimeSource) msg.obj);
                        break;
                    case MSG_RESET:
                        break;
                    case MSG_STOP:
                        stopPlayback();
                        break;
                    case MSG_DELIVER_MESSAGE:
                        deliverMessage((PlayerMessage) msg.obj);
                        break;
                    case MSG_QUIT:
                        quitInternal();
                        // Returns before the stateChanged check, so the idle info produced by
                        // quitting is not posted.
                        return true;
                    default:
                        return false;
                }
                // A copy is posted, so the listener thread gets a snapshot while this thread keeps
                // changing playbackInfo.
                if (stateChanged) {
                    callbackHandler.obtainMessage(LISTENER_PLAYBACK_INFO, playbackInfo.copy())
                            .sendToTarget();
                    stateChanged = false;
                }
            } catch (PlaybackException e) {
                // stateChanged is left as it is here, so any change made before the failure is
                // posted after the next handled message.
                Log.e(TAG, "handleMessage: ", e);
                callbackHandler.obtainMessage(LISTENER_ERROR, e).sendToTarget();
            }
            return true;
        }
    }

    public class ListenerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LISTENER_PLAYBACK_INFO: {
                    // Runs on the callback looper. A null listener drops the update.
                    if (listener != null) {
                        listener.onPlaybackInfoChanged((PlaybackInfo) msg.obj);
                    }
                    break;
                }
                case LISTENER_ERROR: {
                    if (messageErrorListener != null) {
                        messageErrorListener.onError((Throwable) msg.obj);
                    }
                    break;
                }
                default:
                    return false;
            }
            return true;
        }
    }
}
