/*
 * Gift search screen that passes the "keyWords" extra to a search fragment as its starting keyword
 * and adds the fragment to the frame container.
 */
package com.garnorio.market.app.gift;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.gift.GiftSearchFragment;
import com.yxxinglin.xzid5411.R;

/**
 * desc   : 礼包搜索
 */
public class GiftSearchActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initFragment() {
        GiftSearchFragment fragment = new GiftSearchFragment();
        // Reads the extra named exactly "keyWords"; if the caller leaves it out, the fragment
        // receives null.
        fragment.setKeyword(getIntent().getStringExtra("keyWords"));
        fragment.setContext(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }

    @Override
    protected void initViews() {
        setTitle(R.string.text_gift_search_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
