/*
 * Hosts MyGameSubscribeFragment in the shared frame layout to list the user's game subscriptions.
 */
package com.garnorio.market.app.user;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseTitleFragmentActivity;
import com.garnorio.market.cancelaccount.MyGameSubscribeFragment;
import com.yxxinglin.xzid5411.R;

public class MyGameSubscribeActivity extends BaseTitleFragmentActivity {

    @Override
    protected void initLayout() {
        // The fragment is added from initLayout, after the frame layout exists, and gets the
        // activity through setContext.
        MyGameSubscribeFragment fragment = new MyGameSubscribeFragment();
        fragment.setContext(activity);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, fragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_subscribe);
    }
}
