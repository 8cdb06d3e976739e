package com.garnorio.market.app.base;

import com.yxxinglin.xzid5411.R;

/**
 * Loading page (BaseLoadingActivity) whose content is one fragment placed in
 * R.id.layout_framelayout; the loading mask covers that container unless a subclass names another.
 */
public abstract class BaseLoadingFragmentActivity extends BaseLoadingActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    public int getLoadingMaskId() {
        return R.id.layout_framelayout;
    }
}
