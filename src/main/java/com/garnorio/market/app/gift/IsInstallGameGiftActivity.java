/*
 * Shows the gifts for one game. The "id" extra becomes the fragment's app id, the "title" extra
 * becomes the screen title, and the fragment is added to the frame container.
 */
package com.garnorio.market.app.gift;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.gift.GiftInstallGameFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 是否安装游戏的珍藏的礼包列表
 */
public class IsInstallGameGiftActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initFragment() {
        GiftInstallGameFragment fragment = new GiftInstallGameFragment();
        String id = getIntent().getStringExtra("id");
        fragment.setAppId(id);
        // The fragment gets an empty extra value once, after its app id is set and before it
        // receives a context and is added.
        fragment.onExtraChanged("");
        fragment.setContext(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra("title");
        setTitle(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
