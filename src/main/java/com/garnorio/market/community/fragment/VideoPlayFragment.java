/*
 * Hosts a VideoPlayer driven by a VideoPlayerController, for playback only. initView creates the
 * controller, attaches it to the player and makes its back action finish the activity. setAppInfo,
 * setVideoUrl and setVideoTitle configure playback after that, and startPlay begins it. A back
 * press leaves full screen first; otherwise it releases the player and lets the press continue.
 */
package com.garnorio.market.community.fragment;

import android.view.View;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.widget.video.VideoPlayerController;
import com.garnorio.video.VideoPlayer;
import com.yxxinglin.xzid5411.R;

/**
 * 文件描述：视频播放的Fragment(只负责播放)
 *
 */
public class VideoPlayFragment extends BaseFragment {
    /**
     * 视频播放相关控件
     */
    private VideoPlayer videoPlayer;
    private VideoPlayerController playerController;

    /**
     * 从外部传递过来的参数
     */
    private EntitySimpleAppInfoBean appInfo;

    @Override
    protected void initView(View v) {
        videoPlayer = (VideoPlayer) v.findViewById(R.id.fragment_video_play_vp);
        videoPlayer.setPlayerType(111);
        playerController = new VideoPlayerController(getContext());
        // The controller is set to show in mini mode, and its back action closes the whole
        // activity rather than only this fragment.
        playerController.setShowInMini(true);
        playerController.setOnBackInNormalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        videoPlayer.setController(playerController);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_play;
    }

    @Override
    public String getPageName() {
        return "VideoPlayFragment";
    }

    /**
     * 设置视频链接
     */
    public void setAppInfo(EntitySimpleAppInfoBean appInfo) {
        this.appInfo = appInfo;
        // The controller gets appInfo, and the player is given its videoUrl only when appInfo is
        // non-null.
        if (playerController != null) {
            this.playerController.setEntitySimpleAppInfoBean(appInfo);
        }
        if (this.appInfo != null) {
            videoPlayer.setUp(this.appInfo.videoUrl, null);
        }
    }

    /**
     * 设置视频地址
     */
    public void setVideoUrl(String videoUrl) {
        if (videoPlayer != null) {
            videoPlayer.setUp(videoUrl, null);
        }
    }

    /**
     * 设置标题
     */
    public void setVideoTitle(String title) {
        if (playerController != null) {
            this.playerController.setTitle(title);
        }
    }

    /**
     * 返回键控制
     * 全屏下逻辑被videoPlayer处理
     */
    @Override
    public boolean handleBackPressed() {
        // Returning true consumes the press while full screen is exited; false, after releasing
        // the player, lets the activity handle the press.
        if (videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
            return true;
        } else {
            //结束播放避免返回返回崩溃
            videoPlayer.release();
        }
        return false;
    }

    /**
     * Starts playing the video set with setVideoUrl or setAppInfo.
     */
    public void startPlay() {
        if (videoPlayer != null) {
            videoPlayer.start();
        }
    }

    /**
     * 显示控制器
     */
    public void showController() {
        playerController.setVisibility(View.VISIBLE);
        playerController.showControls();
    }

    public void pauseVideo() {
        // Calls release, the same step handleBackPressed takes when it leaves the screen.
        videoPlayer.release();
    }
}
