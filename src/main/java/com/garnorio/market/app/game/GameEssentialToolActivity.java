/*
 * Shows one of two tool lists in a frame layout, chosen by the boolean "type" extra. True gives a
 * GameEssentialFragment titled by the "title" extra; false or missing gives a GameToolListFragment
 * with the fixed tools title. Tapping the title scrolls the list back to the top.
 */
package com.garnorio.market.app.game;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.fragment.game.list.CrackListFragment;
import com.garnorio.market.fragment.game.list.GameEssentialFragment;
import com.garnorio.market.fragment.game.tool.GameToolListFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 精品工具 页面
 */
public class GameEssentialToolActivity extends BaseLoadingActivity {

    private CrackListFragment toolFragment;
    private boolean useToolList;

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // Read once, so initTitle and initFragment pick the same variant; the default is false.
        useToolList = getIntent().getBooleanExtra("type", false);
    }

    @Override
    protected void onPreLoading() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void onTitleClick() {
        // The field is null until initFragment runs, so earlier title taps do nothing.
        if (toolFragment != null) {
            toolFragment.scrollToTop();
        }
    }

    @Override
    protected void initTitle() {
        if (useToolList){
            setTitle(getIntent().getStringExtra("title"));
        }else {
            setTitle(R.string.text_home_tab_tools);
        }
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        if (useToolList){
            toolFragment = new GameEssentialFragment();
        }else {
            toolFragment = new GameToolListFragment();
        }
        toolFragment.setContext(activity);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, toolFragment);
        transaction.commit();
    }
}
