package com.garnorio.market.widget.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.video.AbsVideoPlayerController;
import com.garnorio.video.VideoPlayer;

/**
 * Controls over the app's video players: the poster picture until the video plays, a top bar
 * (title, back, the game the video belongs to) and a bottom bar (play, progress, full screen).
 */
public class VideoPlayerController extends AbsVideoPlayerController {

    protected final ImageView posterView;
    protected final VideoPlayerControllerBar bar;
    protected final VideoPlayerControllerNavigator navigator;

    public VideoPlayerController(Context context) {
        super(context);
        posterView = new ImageView(context);
        posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(posterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bar = new VideoPlayerControllerBar(context);
        navigator = new VideoPlayerControllerNavigator(context);
        setControllerBar(bar);
        setControllerNavigator(navigator);
        bar.setPlayControlOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
    }

    /** Poster shown until playback starts. */
    public void setImage(String url) {
        posterView.setVisibility(VISIBLE);
        ImageDisplayHelper.displayImage(url, posterView, ImageDisplayHelper.createBigImageOptions());
    }

    /** The game the video shows, offered for download in the top bar (null for none). */
    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean bean) {
        navigator.setEntitySimpleAppInfoBean(bean);
    }

    /** Whether the full-screen button shows the full-screen state. */
    public void setFullScreen(boolean fullScreen) {
        bar.setScreenStatus(fullScreen);
    }

    /** Whether the top bar (title, back) shows outside full screen too; false keeps it to full screen. */
    public void setShowInMini(boolean showInMini) {
        navigator.setUnFullScreenHide(!showInMini);
    }

    @Override
    protected void onPlayStateChanged(int state) {
        super.onPlayStateChanged(state);
        if (state == VideoPlayer.STATE_PLAYING || state == VideoPlayer.STATE_PAUSED) {
            posterView.setVisibility(GONE);
        }
    }

    @Override
    protected void reset() {
        super.reset();
        posterView.setVisibility(VISIBLE);
    }
}
