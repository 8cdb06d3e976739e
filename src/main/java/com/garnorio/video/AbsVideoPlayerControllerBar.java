package com.garnorio.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;

/**
 * The bottom bar of a video controller. A subclass inflates {@link #getLayoutResId()}, assigns
 * the views below in {@link #initViews()} and draws the play / voice / screen states; this class
 * fills in the times and the seek bar and wires seeking and the full-screen button.
 */
public abstract class AbsVideoPlayerControllerBar extends android.widget.FrameLayout {

    protected TextView currentTimeView;
    protected TextView totalTimeView;
    protected ImageView screenButton;
    protected SeekBar progressSeekBar;

    private AbsVideoPlayerController controller;
    private boolean tracking;

    public AbsVideoPlayerControllerBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        initViews();
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    /** start: the video plays. */
    public abstract void setPlayControlStatus(boolean start);

    /** silence: the sound is off. */
    public abstract void setVoiceStatus(boolean silence);

    /** tolandscape: the player is in full screen. */
    public abstract void setScreenStatus(boolean tolandscape);

    public abstract void onControllerShow();

    public abstract void onControllerHide();

    public void onFullScreen() {
        setScreenStatus(true);
    }

    public void onExitFullScreen() {
        setScreenStatus(false);
    }

    void attach(final AbsVideoPlayerController controller) {
        this.controller = controller;
        if (screenButton != null) {
            screenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.toggleFullScreen();
                }
            });
        }
        if (progressSeekBar != null) {
            progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && currentTimeView != null) {
                        currentTimeView.setText(FormatUtil.formatTime(progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    tracking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    tracking = false;
                    controller.seekTo(seekBar.getProgress());
                    controller.showControls();
                }
            });
        }
    }

    /** Position and duration in milliseconds; ignored while the user drags the seek bar. */
    void updateProgress(long position, long duration) {
        if (tracking) {
            return;
        }
        if (currentTimeView != null) {
            currentTimeView.setText(FormatUtil.formatTime((int) position));
        }
        if (totalTimeView != null) {
            totalTimeView.setText(FormatUtil.formatTime((int) duration));
        }
        if (progressSeekBar != null) {
            progressSeekBar.setMax((int) Math.max(duration, 0));
            progressSeekBar.setProgress((int) Math.max(position, 0));
        }
    }
}
