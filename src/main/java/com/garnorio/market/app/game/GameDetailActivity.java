/*
 * Hosts the game detail fragment full screen with no action bar, building it from the intent's
 * "id", "version_id" and "GOTO_COMMENT" extras. The activity passes back presses, activity
 * results, activity events and finger-down touches on to that fragment. It cancels notification 9
 * when destroyed and releases the shared video player on finish.
 */
package com.garnorio.market.app.game;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.game.detail.comment.GameDetailPagerFragment;
import com.garnorio.market.listener.ActivityListener;
import com.garnorio.market.utils.push.NotificationHelper;
import com.garnorio.video.VideoPlayerManager;
import com.yxxinglin.xzid5411.R;

/**
 * 应用详情页面
 */
public class GameDetailActivity extends BaseActivity implements ActivityListener {
    private GameDetailPagerFragment detailFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initActionbar() {
        // 去掉标题栏
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        detailFragment = new GameDetailPagerFragment();
        detailFragment.setGameId(getIntent().getStringExtra("id"));
        detailFragment.setSource(getIntent().getStringExtra("version_id"));
        // When the GOTO_COMMENT extra is missing, the flag defaults to false.
        detailFragment.setCommentsFirst(getIntent().getBooleanExtra("GOTO_COMMENT", false));
        detailFragment.setActivityListener(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, detailFragment);
        transaction.commit();
    }

    @Override
    protected void initTitle() {
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at back; returning true consumes the press and keeps
        // the page open.
        if (detailFragment.handleBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the fragment only after the base class has handled them.
        detailFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationHelper.cancelNotification(activity, 9);
    }

    @Override
    public void onActivityEvent(int type) {
        detailFragment.onActivityEvent(type);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, so the singleton player is released together with this page.
        VideoPlayerManager.getInstance().release();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN goes to the fragment, which sees it before normal dispatch. The null
        // check covers touches that arrive before initFragment has created the fragment.
        if(ev.getAction() == MotionEvent.ACTION_DOWN && detailFragment != null){
            detailFragment.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
