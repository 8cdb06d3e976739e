/*
 * Hosts the feedback screen. Before loading, it creates a FeedBackFragment, passes it the activity
 * through lazyLoad and adds it into the frame container from layout_framelayout, while initData
 * only sets the title.
 */
package com.garnorio.market.app.settings;

import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.d.assist.FeedBackFragment;
import com.yxxinglin.xzid5411.R;

public class FeedbackActivity extends BaseLoadingActivity {

    @Override
    protected void onPreLoading() {
        FeedBackFragment feedbackFragment = new FeedBackFragment();
        feedbackFragment.lazyLoad(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, feedbackFragment).commit();
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_settings_feedback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
