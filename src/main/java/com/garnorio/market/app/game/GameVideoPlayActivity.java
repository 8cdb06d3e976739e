/*
 * Plays one game video in a VideoPlayFragment. initFragment adds the fragment with only the title.
 * On the first onResume, the url, title and app info from the intent are applied and playback
 * starts, and playStarted keeps later resumes from restarting it. Back is offered to the fragment
 * first, and finish pauses the video.
 */
package com.garnorio.market.app.game;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.garnorio.market.app.base.BaseNoTransitionActivity;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.community.fragment.VideoPlayFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏视频播放
 */

public class GameVideoPlayActivity extends BaseNoTransitionActivity {

    private VideoPlayFragment videoFragment;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initFragment() {
        videoFragment = new VideoPlayFragment();

        if (getIntent() != null) {
            //设置视频标题
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                videoFragment.setVideoTitle(title);
            }
        }

        this.fragmentManager.beginTransaction().add(R.id.layout_framelayout, videoFragment).commit();
    }

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int orientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Set on the first onResume; each new activity instance starts with false.
     */
    private boolean playStarted;

    @Override
    protected void onResume() {
        super.onResume();
        //仅在首次显示时开始播放
        if (!playStarted) {
            playStarted = true;
            // 设置视频地址
            videoFragment.setVideoUrl(getIntent().getStringExtra("url"));
            // 设置视频标题
            videoFragment.setVideoTitle(getIntent().getStringExtra("title"));
            // 设置游戏信息
            EntitySimpleAppInfoBean appBean = (EntitySimpleAppInfoBean) getIntent().getSerializableExtra("app");
            videoFragment.setAppInfo(appBean);
            // 开始播放视频
            videoFragment.startPlay();
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment consumes back, the empty branch swallows the event; otherwise the
        // activity handles it normally.
        if (videoFragment != null && videoFragment.handleBackPressed()) {
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Pausing here covers every exit that goes through finish, including back, and it runs
        // after super.finish().
        super.finish();
        if (videoFragment != null) {
            videoFragment.pauseVideo();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onFragmentStackChanged(int oldStackCount, boolean menuVisible) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

}
