package com.garnorio.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The top bar of a video controller: title and back. A subclass inflates
 * {@link #getLayoutResId()} and assigns {@link #titleView} and {@link #backView} in
 * {@link #initViews()}. Back leaves full screen, or outside it runs the controller's
 * back-in-normal listener.
 */
public abstract class AbsVideoPlayerControllerNavigator extends FrameLayout {

    protected TextView titleView;
    protected View backView;
    /** Whether the player is in full screen now. */
    protected boolean fullScreen;

    public AbsVideoPlayerControllerNavigator(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        initViews();
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void onFullScreen() {
        fullScreen = true;
    }

    public void onExitFullScreen() {
        fullScreen = false;
    }

    void attach(final AbsVideoPlayerController controller) {
        if (backView != null) {
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.onBackClick(v);
                }
            });
        }
    }
}
