/*
 * Hosts MyGiftPagerFragment in the shared frame layout for the user's gifts. It opens on the tab
 * given by the "position" extra.
 */
package com.garnorio.market.app.user;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseFragmentActivity;
import com.garnorio.market.gift.MyGiftPagerFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 功能: 我的礼包
 */

public class MyGiftActivity extends BaseFragmentActivity {


    @Override
    protected void initFragment() {
        MyGiftPagerFragment fragment = new MyGiftPagerFragment();
        // The fragment gets this activity as its context. The tab index is set before the commit,
        // so the pager opens on it.
        fragment.setContext(this);
        // 打开时选中的标签
        fragment.setSelectedIndex(getIntent().getIntExtra("position", 0));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, fragment);
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_framelayout;
    }


    @Override
    protected void initData() {
        setTitle(getString(R.string.text_gift_my));
    }
}
