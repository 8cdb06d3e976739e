/*
 * Shows the wallet consumption record in a single ChangeLogFragment added to the frame layout. It
 * uses the same fragment as the CC screen, but with the consume-record API and flag, and has no
 * tabs or views of its own.
 */
package com.garnorio.market.app.user.wallet;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.user.wallet.ChangeLogFragment;
import com.yxxinglin.xzid5411.R;

public class MyWalletChangeLogActivity extends BaseActionbarActivity {

    @Override
    protected void initData() {
        setTitle(R.string.text_user_wallet_change_log);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wallet_change_log;
    }

    @Override
    protected void onTabChanged(int position, boolean isOpen) {

    }

    @Override
    protected void initFragment() {
        ChangeLogFragment changeLogFragment = new ChangeLogFragment();
        changeLogFragment.setApi("v3.userWallet.consumeRecord");
        // This flag is set on this screen but not on the CC change log screen, so the fragment
        // knows it is showing consumption records.
        changeLogFragment.setConsumeRecord(true);
        changeLogFragment.lazyLoad(activity);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, changeLogFragment);
        transaction.commit();
    }

    @Override
    protected void initLayout() {

    }
}
