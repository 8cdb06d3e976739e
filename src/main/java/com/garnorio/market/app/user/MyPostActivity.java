/*
 * Shows the user's posts by adding a UserPostPagerFragment to the shared frame layout. The
 * fragment is set up in initViews, and initLayout is left empty.
 */
package com.garnorio.market.app.user;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.community.userpost.UserPostPagerFragment;
import com.yxxinglin.xzid5411.R;

public class MyPostActivity extends BaseActionbarActivity {

    @Override
    protected void initViews() {
        // This activity keeps no reference to the fragment; it is only handed to the fragment
        // manager.
        UserPostPagerFragment userPostPagerFragment = new UserPostPagerFragment();
        userPostPagerFragment.setContext(MyPostActivity.this);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_framelayout, userPostPagerFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_post);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
