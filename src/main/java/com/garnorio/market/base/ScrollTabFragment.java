/*
 * Tab page whose tab bar scrolls horizontally: selecting a tab smoothly scrolls the bar to that
 * tab. The margin from the parent class is hidden when onShow, onLoadFail or onNoDataTextChanged
 * runs and shown again on onHide.
 */
package com.garnorio.market.base;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.garnorio.common.LogUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 可横向滚动标签栏的 Tab 页面
 *
 */
public abstract class ScrollTabFragment extends MarginTabFragment {

    protected HorizontalScrollView scrollView;

    @Override
    protected void initView(View v) {
        super.initView(v);
        scrollView = (HorizontalScrollView) v.findViewById(getScrollViewId());
    }

    @Override
    public void selectTab(final int index) {
        try {
            // The bar scroll is posted to run 150 ms later, so it runs after super.selectTab
            // below; the result of widthBefore(index) is used as the x target.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(tabWidget.widthBefore(index), 0);
                }
            }, 150L);
        } catch (Exception e) {

        }
        super.selectTab(index);
    }

    @Override
    public void onLoadFail() {
        super.onLoadFail();
        LogUtils.log("showLoadFail", "");
        setMarginVisible(false);
    }

    @Override
    public void onShow() {
        super.onShow();
        setMarginVisible(false);
    }

    @Override
    public void onHide() {
        super.onHide();
        setMarginVisible(true);
    }

    @Override
    public void onNoDataTextChanged(CharSequence text) {
        super.onNoDataTextChanged(text);
        setMarginVisible(false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_viewpager_messure;
    }

    @Override
    protected int getLoadingId() {
        return R.id.fragment_tab_viewpager_messure;
    }

    protected int getScrollViewId() {
        return R.id.fragment_tab_viewpager_messure_scroll;
    }
}
