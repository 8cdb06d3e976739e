/*
 * Shows or hides a margin view above the pager and switches the pager background between a rounded
 * white frame and plain white to match. marginFlag keeps the last choice, so each onShowAfterLoad
 * applies the same background again.
 */
package com.garnorio.market.base;

import android.view.View;

import com.yxxinglin.xzid5411.R;

/***
 * 控制上下Margin的显示
 */
public abstract class MarginTabFragment extends TabFragment {

    private View marginView;

    private boolean marginFlag = true;

    @Override
    protected void initView(View v) {
        super.initView(v);
        marginView = findView(R.id.fragment_tab_viewpager_margin);
    }

    @Override
    protected void onShowAfterLoad() {
        super.onShowAfterLoad();
        // Set on every show-after-load, following the margin state.
        viewPager.setBackgroundResource(marginFlag ? R.drawable.common_white_frame_round_13
                : R.color.common_white);
    }

    public void setMarginVisible(boolean visible) {
        // The margin is shown only when asked for and the page list is null or holds more than one
        // page; e.g. visible true with a single page gives false. marginView comes from initView,
        // so this must run after it.
        boolean flag = visible && (fragments == null || fragments.size() > 1);
        marginFlag = flag;
        marginView.setVisibility(flag ? View.VISIBLE : View.GONE);
        viewPager.setBackgroundResource(flag ? R.drawable.common_white_frame_round_13
                : R.color.common_white);
    }

    @Override
    public void selectTab(int index) {
        super.selectTab(index);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_viewpager;
    }
}
