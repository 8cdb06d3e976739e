package com.garnorio.market.widget.video;

import android.content.Context;

/**
 * Controls of the video at the top of a game's detail page: a fixed height outside full screen,
 * and a bottom bar that may stay hidden until full screen.
 */
public class GameDetailVideoPlayerController extends VideoPlayerController {

    private int forceHeight;

    public GameDetailVideoPlayerController(Context context) {
        super(context);
    }

    /** Height of the player outside full screen, in px (0 = as laid out). */
    public void setVideoForceHeight(int height) {
        this.forceHeight = height;
        requestLayout();
    }

    public void setUnFullScreenHide(boolean hideUnlessFullScreen) {
        bar.setUnFullScreenHide(hideUnlessFullScreen);
    }

    public void setControlBarPaddingBottom(int padding) {
        bar.setPaddingBottom(padding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean fullScreen = videoPlayer != null && videoPlayer.isFullScreen();
        if (forceHeight > 0 && !fullScreen) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(forceHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
