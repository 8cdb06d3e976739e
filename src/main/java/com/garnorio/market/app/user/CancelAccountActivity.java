/*
 * Hosts CancelAccountFragment in the shared frame layout for the account cancellation request,
 * titled "账号注销申请".
 */
package com.garnorio.market.app.user;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseTitleFragmentActivity;
import com.garnorio.market.cancelaccount.CancelAccountFragment;
import com.yxxinglin.xzid5411.R;

public class CancelAccountActivity extends BaseTitleFragmentActivity {
    @Override
    protected void initData() {
        setTitle("账号注销申请");
    }

    @Override
    protected void initFragment() {
        CancelAccountFragment fragment = new CancelAccountFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, fragment);
        transaction.commit();
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
