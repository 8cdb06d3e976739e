package com.garnorio.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layer over a {@link VideoPlayer}'s picture. It holds an optional top navigator (title,
 * back) and bottom bar (play, time, seek, full screen), shows them on a tap and hides them three
 * seconds into playback, and keeps the bar's time and progress current while playing.
 * Subclasses add their views and call {@link #setControllerBar} / {@link #setControllerNavigator}.
 */
public abstract class AbsVideoPlayerController extends FrameLayout {

    private static final long HIDE_DELAY = 3000L;
    private static final long PROGRESS_INTERVAL = 500L;

    protected VideoPlayer videoPlayer;
    protected AbsVideoPlayerControllerBar controllerBar;
    protected AbsVideoPlayerControllerNavigator controllerNavigator;

    private boolean controlsShown = true;
    private View.OnClickListener backInNormalListener;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoPlayer != null && controllerBar != null) {
                controllerBar.updateProgress(videoPlayer.getCurrentPosition(), videoPlayer.getDuration());
            }
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public AbsVideoPlayerController(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer != null && videoPlayer.getState() == VideoPlayer.STATE_IDLE) {
                    videoPlayer.start();
                } else if (controlsShown) {
                    hideControls();
                } else {
                    showControls();
                }
            }
        });
    }

    void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    protected void setControllerBar(AbsVideoPlayerControllerBar bar) {
        controllerBar = bar;
        bar.attach(this);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    protected void setControllerNavigator(AbsVideoPlayerControllerNavigator navigator) {
        controllerNavigator = navigator;
        navigator.attach(this);
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setTitle(String title) {
        if (controllerNavigator != null) {
            controllerNavigator.setTitle(title);
        }
    }

    /** What back does outside full screen (in full screen it leaves full screen). */
    public void setOnBackInNormalListener(View.OnClickListener listener) {
        backInNormalListener = listener;
    }

    /** Shows bar and navigator; while playing they hide again after three seconds. */
    public void showControls() {
        controlsShown = true;
        removeCallbacks(hideRunnable);
        if (controllerBar != null) {
            controllerBar.setVisibility(VISIBLE);
            controllerBar.onControllerShow();
        }
        if (controllerNavigator != null) {
            controllerNavigator.setVisibility(VISIBLE);
        }
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    public void hideControls() {
        controlsShown = false;
        removeCallbacks(hideRunnable);
        if (controllerBar != null) {
            controllerBar.setVisibility(GONE);
            controllerBar.onControllerHide();
        }
        if (controllerNavigator != null) {
            controllerNavigator.setVisibility(GONE);
        }
    }

    /** Play / pause button. */
    public void togglePlay() {
        if (videoPlayer == null) {
            return;
        }
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        } else {
            videoPlayer.start();
        }
    }

    void toggleFullScreen() {
        if (videoPlayer == null) {
            return;
        }
        if (videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
        } else {
            videoPlayer.enterFullScreen();
        }
    }

    void onBackClick(View view) {
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
        } else if (backInNormalListener != null) {
            backInNormalListener.onClick(view);
        }
    }

    void seekTo(long positionMillis) {
        if (videoPlayer != null) {
            videoPlayer.seekTo(positionMillis);
        }
    }

    /** Called by the player on every state change. */
    protected void onPlayStateChanged(int state) {
        if (controllerBar != null) {
            controllerBar.setPlayControlStatus(state == VideoPlayer.STATE_PLAYING);
        }
        removeCallbacks(progressRunnable);
        if (state == VideoPlayer.STATE_PLAYING) {
            post(progressRunnable);
        }
        // While playing this also schedules the hide.
        showControls();
    }

    /** Called by the player when it enters or leaves full screen. */
    protected void onFullScreenChanged(boolean fullScreen) {
        if (controllerBar != null) {
            if (fullScreen) {
                controllerBar.onFullScreen();
            } else {
                controllerBar.onExitFullScreen();
            }
        }
        if (controllerNavigator != null) {
            if (fullScreen) {
                controllerNavigator.onFullScreen();
            } else {
                controllerNavigator.onExitFullScreen();
            }
        }
        showControls();
    }

    /** Back to the state before playing: no progress, play button off, controls shown. */
    protected void reset() {
        removeCallbacks(progressRunnable);
        if (controllerBar != null) {
            controllerBar.updateProgress(0, 0);
            controllerBar.setPlayControlStatus(false);
            controllerBar.setVoiceStatus(false);
        }
        showControls();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
    }
}
