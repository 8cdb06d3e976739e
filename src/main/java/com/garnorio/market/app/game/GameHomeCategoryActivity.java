/*
 * Shows the category page by adding a HomeCategoryFragment to the frame layout under the category
 * title.
 */
package com.garnorio.market.app.game;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.home.category.HomeCategoryFragment;
import com.yxxinglin.xzid5411.R;

// 分类
public class GameHomeCategoryActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {
        // Unlike the other pages, this one adds its fragment in initLayout, and initFragment is
        // left to the base class.
        HomeCategoryFragment classifyFragment = new HomeCategoryFragment();
        classifyFragment.setContext((activity));
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.layout_framelayout, classifyFragment);
        ft.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initTitle() {
        setTitle(getString(R.string.text_category));
    }
}
