/*
 * Adds a loading overlay to the action-bar base. The final initLayout runs onPreLoading, then
 * inflates the loading layout. Only when getLoadingMaskId returns a positive id does it move the
 * layout over that view and register this activity for its callbacks. Those callbacks pass show,
 * hide, no-data, image and fail states on to the layout, using getNoDataId. Retry shows loading
 * again and reruns onActivityReady.
 */
package com.garnorio.market.app.base;

import com.garnorio.market.widget.LoadingLayout;
import com.garnorio.common.ViewUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 带有加载页面的基类
 */
public abstract class BaseLoadingActivity extends BaseActionbarActivity implements LoadingLayout.OnLoadingListener {

    // 加载布局内容
    protected LoadingLayout loadingLayout;

    @Override
    protected final void initLayout() {
        // Subclass setup runs before the overlay is inflated; BasePagerActivity builds its pager
        // here.
        onPreLoading();
        // 设置内容加载中效果
        loadingLayout = (LoadingLayout) ViewUtils.inflate(this, R.layout.layout_loading);
        int id = getLoadingMaskId();
        // With the default id of 0, the overlay is inflated but never attached or wired to the
        // callbacks.
        if (id > 0) {
            // 将loading移到最上面
            loadingLayout.moveViewToTop(getWindow().getDecorView(), id);
            loadingLayout.setOnLoadingAction(this);
        }
    }

    /**
     * 加载布局之前进行的操作
     */
    protected abstract void onPreLoading();

    @Override
    public void onShow() {
        if (loadingLayout != null) {
            loadingLayout.showLoading(getNoDataId());
        }
    }

    @Override
    public void onHide() {
        if (loadingLayout != null) {
            loadingLayout.hideContent();
        }
    }

    @Override
    public void onNoDataTextChanged(CharSequence text) {
        if (loadingLayout != null) {
            loadingLayout.showNoData(text, getNoDataId());
        }
    }

    @Override
    public void onNoDataImageChanged(int imgRes) {
        if (loadingLayout != null) {
            loadingLayout.setNoDataImg(imgRes);
        }
    }

    @Override
    public void onLoadFail() {
        if (loadingLayout != null) {
            loadingLayout.showFail(getNoDataId());
        }
    }

    @Override
    public void onRetry() {
        // 刷新
        onShow();
        // Retry re-enters the loading path by rerunning the hook that initCommon calls last.
        onActivityReady(activity);
    }

    /**
     * @return 加载布局的根布局ID
     */
    public int getLoadingMaskId() {
        return 0;
    }

    /**
     * 加载布局显示时使用的ID
     */
    public int getNoDataId() {
        return 0;
    }
}
