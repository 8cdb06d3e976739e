/*
 * Settings screen. initLayout adds a MySetFragment to the shared frame layout and initData sets
 * the title; everything else belongs to the fragment.
 */
package com.garnorio.market.app.user;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.user.myset.MySetFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 我的设置界面
 */
public class MySetActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {
        MySetFragment userSetFragment = new MySetFragment();
        userSetFragment.setContext(this);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, userSetFragment).commit();
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_set);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_framelayout;
    }

}
