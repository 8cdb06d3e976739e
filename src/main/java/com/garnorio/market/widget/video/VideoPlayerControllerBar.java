/*
 * Bottom controller bar for the video player: a play/pause button, current and total time, a
 * progress seek bar and a fullscreen toggle, bound to fields the abstract base class reads. It can
 * be made to hide outside full screen, and it carries a bottom padding that is removed on entering
 * full screen and restored on exit. Callers that need clicks must set listeners after initViews
 * has run.
 */
package com.garnorio.market.widget.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnorio.video.AbsVideoPlayerControllerBar;
import com.yxxinglin.xzid5411.R;

public class VideoPlayerControllerBar extends AbsVideoPlayerControllerBar {

    private ImageButton pauseButton;

    private boolean hideUnlessFullScreen;
    /**
     * Becomes true on entering full screen and false on exit, but only while hideUnlessFullScreen
     * is on; with that flag on and this false, setVisibility forces GONE.
     */
    private boolean hidden;

    private int bottomPadding;

    public VideoPlayerControllerBar(Context context) {
        super(context);
        setBackgroundResource(R.drawable.shape_gradient_transparent_100_to_50);
    }

    @Override
    protected void initViews() {
        pauseButton = (ImageButton) findViewById(R.id.layout_video_controller_bottom_pause);

        // These are inherited fields that the base class fills with times and progress.
        currentTimeView = (TextView) findViewById(R.id.layout_video_controller_time_current);
        totalTimeView = (TextView) findViewById(R.id.layout_video_controller_time_total);

        screenButton = (ImageView) findViewById(R.id.layout_video_controller_tolandscape);

        progressSeekBar = (SeekBar) findViewById(R.id.layout_media_controller_progress);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_video_controller;
    }


    public void setUnFullScreenHide(boolean hideUnlessFullScreen) {
        this.hideUnlessFullScreen = hideUnlessFullScreen;
    }

    public void setPlayControlOnClickListener(View.OnClickListener onClickListener) {
        pauseButton.setOnClickListener(onClickListener);
    }

    /**
     * The value is always stored, but it is only applied now when it is positive and the bar is
     * not in the fullscreen state; e.g. 48 outside full screen gives a 48px bottom padding
     * immediately.
     */
    public void setPaddingBottom(int padding) {
        bottomPadding = padding;
        if (bottomPadding > 0 && !hidden) {
            setPadding(0, 0, 0, bottomPadding);
        }
    }

    @Override
    public void setPlayControlStatus(boolean start) {
        pauseButton.setSelected(start);
    }

    @Override
    public void setVoiceStatus(boolean silence) {

    }

    @Override
    public void setScreenStatus(boolean tolandscape) {
        screenButton.setSelected(tolandscape);
    }

    @Override
    public void setVisibility(int visibility) {
        // With the flag on, every request outside full screen becomes GONE, while inside full
        // screen the request passes through. Setting the flag alone does not re-run this check.
        if (hideUnlessFullScreen && !hidden) {
            super.setVisibility(GONE);
        } else {
            super.setVisibility(visibility);
        }
    }

    @Override
    public void onControllerShow() {

    }

    @Override
    public void onControllerHide() {

    }

    @Override
    public void onFullScreen() {
        super.onFullScreen();
        if (bottomPadding > 0) {
            // Full screen clears every side's padding, not only the bottom.
            setPadding(0, 0, 0, 0);
        }
        if (hideUnlessFullScreen) {
            hidden = true;
        }
    }

    @Override
    public void onExitFullScreen() {
        super.onExitFullScreen();
        if (bottomPadding > 0) {
            // Reapplies the stored bottom padding with the other sides at zero.
            setPadding(0, 0, 0, bottomPadding);
        }
        if (hideUnlessFullScreen) {
            hidden = false;
        }
    }
}
