/*
 * Lets the user choose the section for a new post by showing CommunityPlateFragment in select
 * mode. initLayout is empty; the fragment is built and added in initFragment.
 */
package com.garnorio.market.app.community;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.community.fragment.CommunityPlateFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 选择帖子板块
 */
public class CommunityPlateChoiceActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData() {
        setTitle(R.string.community_choice_post_plate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CommunityPlateFragment plateFragment = new CommunityPlateFragment();
        // 选中状态
        plateFragment.setSelectMode(true);
        // Select mode and context are both set before the add is committed on the next line.
        plateFragment.setContext(this);
        transaction.add(R.id.layout_framelayout, plateFragment).commit();
    }
}
