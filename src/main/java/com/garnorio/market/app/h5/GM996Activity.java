/*
 * Shows the GM996 backstage page for one game in a web fragment with the action bar hidden. The
 * URL is built by GameDetailManager from the "id" extra, and back presses are offered to the web
 * fragment before the activity handles them.
 */
package com.garnorio.market.app.h5;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.helper.GameDetailManager;
import com.garnorio.market.home.category.WebViewFragment;
import com.yxxinglin.xzid5411.R;

/**
 * desc   : GM996页面
 */
public class GM996Activity extends BaseActionbarActivity {

    /**
     * 内容fragment
     */
    private WebViewFragment backstageFragment;

    @Override
    protected void initViews() {
        // With View.GONE the action bar takes no space, though the title is still set.
        setActionbarVisible(android.view.View.GONE);
        setTitle(R.string.text_game_detail_gm_996_backstage);
        String id = getIntent().getStringExtra("id");
        backstageFragment = new WebViewFragment();
        // A missing id extra reaches the URL builder as null.
        backstageFragment.setUrl(GameDetailManager.getInstance().buildBackstageUrl(id));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, backstageFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The fragment is null only if back arrives before initViews has created it.
        if (backstageFragment != null) {
            // 由fragment自己决定是否回退
            if (backstageFragment.handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActionResult(int operationId, boolean success) {

    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initFragment() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
