package com.garnorio.market.app.base;

import android.support.v4.app.Fragment;

import com.yxxinglin.xzid5411.R;

/**
 * Page with the normal action bar whose content is one fragment placed in
 * R.id.layout_framelayout (added in initFragment); the back key goes to that fragment first.
 */
public abstract class BaseTitleFragmentActivity extends BaseActionbarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.layout_framelayout);
        if (fragment instanceof com.garnorio.market.base.TitleFragment
                && ((com.garnorio.market.base.TitleFragment) fragment).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
