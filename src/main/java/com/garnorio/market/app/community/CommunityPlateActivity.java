/*
 * Shows every community section by adding a CommunityPlateFragment into the frame-layout
 * container, under the section-list title. The fragment is not put into select mode here.
 */
package com.garnorio.market.app.community;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.community.fragment.CommunityPlateFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 展示所有板块的Activity
 */
public class CommunityPlateActivity extends BaseActionbarActivity {
    @Override
    protected void initLayout() {
        CommunityPlateFragment plateFragmentFragment = new CommunityPlateFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // setContext returns the fragment, so the chained result is what gets added.
        transaction.add(R.id.layout_framelayout, plateFragmentFragment.setContext(activity));
        transaction.commit();
    }

    @Override
    protected void initData() {
        // The title is set from a string resource, so it does not depend on the intent.
        setTitle(R.string.tab_community_plate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
