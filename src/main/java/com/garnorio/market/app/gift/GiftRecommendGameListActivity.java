/*
 * Lists recommended games that have gifts. The fragment is created in initFragment, kept in a
 * field and added to the frame container, and title taps call its scrollToTop.
 */
package com.garnorio.market.app.gift;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.gift.GiftRecommendGameListFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 推荐给你的礼包列表Activity
 */
public class GiftRecommendGameListActivity extends BaseActionbarActivity {

    /**
     * 内容界面
     */
    private GiftRecommendGameListFragment recommendFragment;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initFragment() {
        // 添加内容
        recommendFragment = new GiftRecommendGameListFragment();
        recommendFragment.setContext(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, recommendFragment).commit();
    }

    @Override
    protected void onTitleClick() {
        // The field stays null until initFragment runs, so a title tap before then does nothing.
        if (recommendFragment != null) {
            recommendFragment.scrollToTop();
        }
    }

    @Override
    protected void initViews() {
        // The title is a literal string, not a resource.
        setTitle("推荐游戏礼包");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
