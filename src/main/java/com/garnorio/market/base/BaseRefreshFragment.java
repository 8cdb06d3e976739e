/*
 * Base fragment that ties a SwipeRefreshLayout and a LoadingLayout to one load cycle. A pull to
 * refresh, retry or reloadPage calls onAttached, where subclasses send their request. They then
 * end the load with onHide, onNoDataTextChanged or onLoadFail, which stop the spinner. The loading
 * layout is either found inline at getLoadingId or inflated and placed over the view found there.
 * Loading callbacks go to a listener set with setOnLoadingListener when one is set, and to the
 * layout otherwise.
 */
package com.garnorio.market.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.widget.LoadingLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 可刷新的fragment基类
 */
public abstract class BaseRefreshFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadingLayout.OnLoadingListener {

    /**
     * 可刷新布局
     */
    protected SwipeRefreshLayout refreshLayout;

    /**
     * 加载中布局
     */
    protected LoadingLayout loadingLayout;
    // loading的回调监听
    protected LoadingLayout.OnLoadingListener loadingAction;

    /**
     * loadlayout是否内联到当前布局
     */
    protected boolean isLoadingInline;

    /**
     * The content at getLoadingId() that the loading layout covers (null when the loading layout
     * is inline); pages hide it while loading.
     */
    protected View mainView;

    /**
     * 是否处于刷新状态
     */
    protected boolean refreshing = false;

    /**
     * 搜索
     *
     * @param content
     */
    public void search(String content) {
        // A plain search passes false for isFind. doSearch casts the activity to BaseActivity, so
        // hosts must be that type.
        doSearch(content, false);
    }

    /**
     * 执行搜索动作
     *
     * @param content
     * @param isFind
     */
    protected void doSearch(String content, boolean isFind) {
        ((BaseActivity) activity).onSearch(content, isFind);
    }

    /**
     * 重新加载页面: the page loads its own data again, as a pull to refresh does
     */
    public void reloadPage() {
        onAttached(activity);
    }

    @Override
    protected void initViews(View v) {
        // The refresh layout and loading layout are looked up after the base views are set up,
        // using the ids the subclass returns.
        super.initViews(v);
        // 加载刷新布局
        initRefreshLayout(v);
        // 加载loading布局
        initLoadingLayout(v, getLoadingId());
    }

    /**
     * 加载refresh布局
     */
    protected final void initRefreshLayout(View view) {
        // The default id 0 skips the lookup, so pages without a refresh layout keep refreshLayout
        // null, and every use of it checks for null.
        if (getRefreshLayoutId() > 0) {
            View v = view.findViewById(getRefreshLayoutId());
            if (v instanceof SwipeRefreshLayout) {
                refreshLayout = (SwipeRefreshLayout) v;
                refreshLayout.setOnRefreshListener(this);
                // Enabled from isPullToRefreshEnabled once here; setRefreshEnabled can change it
                // later.
                refreshLayout.setEnabled(isPullToRefreshEnabled());
            }
        }
    }

    /**
     * 加载loading布局
     */
    protected final void initLoadingLayout(View view, int id) {
        // With id 0 no loading layout is made, but the no-data image hook below still runs.
        if (id > 0) {
            View v = view.findViewById(id);
            // A LoadingLayout found at the id is used directly and counted as inline. Any other
            // view there becomes mainView, and a new loading layout is inflated and placed with
            // moveViewToTop.
            if (v instanceof LoadingLayout) {
                this.isLoadingInline = true;
                loadingLayout = (LoadingLayout) v;
            } else {
                this.isLoadingInline = false;
                mainView = v;
                loadingLayout = (LoadingLayout) ViewUtils.inflate(activity, R.layout.layout_loading);
                loadingLayout.moveViewToTop(view, id);
            }
            // The layout's retry and state callbacks are routed back to this fragment.
            loadingLayout.setOnLoadingAction(this);
        }
        // 设置无数据图片
        onNoDataImageChanged(getNoDataImageId());
    }

    @Override
    public void onHide() {
        // onHide notifies both loadingAction and the layout. The other callbacks go to
        // loadingAction when it is set (through setOnLoadingListener) and to the layout otherwise.
        if (loadingAction != null) {
            loadingAction.onHide();
        }
        if (loadingLayout != null) {
            // Only an inline layout is set to GONE here; an inflated one just hides its content.
            if (isLoadingInline) {
                loadingLayout.setVisibility(View.GONE);
            }
            loadingLayout.hideContent();
        }
        stopRefreshing();
    }

    @Override
    public void onShow() {
        if (loadingAction != null) {
            loadingAction.onShow();
        } else if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoading(getEmptyImageId());
        }
    }

    @Override
    public void onNoDataTextChanged(CharSequence content) {
        if (loadingAction != null) {
            loadingAction.onNoDataTextChanged(content);
        } else if (loadingLayout != null) {
            loadingLayout.showNoData(content, getEmptyImageId());
        }
        stopRefreshing();
    }

    protected void setNoDataMovement() {
        if (loadingLayout != null) {
            loadingLayout.setNodataMovementMethod();
        }
    }

    @Override
    public void onNoDataImageChanged(int id) {
        // The default getNoDataImageId returns 0, so by default nothing is set.
        if (id <= 0) {
            return;
        }
        if (loadingAction != null) {
            loadingAction.onNoDataImageChanged(id);
        } else if (loadingLayout != null) {
            loadingLayout.setNoDataImg(id);
        }
    }

    @Override
    public void onLoadFail() {
        // During an active pull refresh the failure view is not shown; the current content stays
        // and only the spinner stops.
        if (refreshLayout == null || !refreshLayout.isRefreshing()) {
            if (loadingAction != null) {
                loadingAction.onLoadFail();
            } else if (loadingLayout != null) {
                loadingLayout.showFail(getErrorImage());
            }
        }
        stopRefreshing();
    }

    /**
     * 取消刷新
     */
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // The refreshing flag is cleared on every path that ends a load: hide, no data and load failure.
        this.refreshing = false;
    }

    @Override
    public void onRetry() {
        // A retry first shows the loading state, then starts the same path as a pull refresh.
        this.onShow();
        this.onRefresh();
    }

    public void setOnLoadingListener(LoadingLayout.OnLoadingListener l) {
        this.loadingAction = l;
    }

    @Override
    public void onRefresh() {
        // The flag stays true until stopRefreshing runs from one of the ending callbacks.
        this.refreshing = true;
        prepareRefresh();
        // prepareRefresh runs before the subclass hook onPreRefresh, and both run before the new
        // load starts.
        onPreRefresh();
        // 当用户执行了下拉刷新的操作，也表示用户想刷新数据
        onAttached(activity);
    }

    public int getErrorImage() {
        // The failure image is the empty image unless a subclass overrides this.
        return getEmptyImageId();
    }

    protected int getNoDataImageId() {
        return 0;
    }

    protected int getRefreshLayoutId() {
        return 0;
    }

    public int getEmptyImageId() {
        return 0;
    }

    protected void onPreRefresh() {

    }

    /**
     * false turns pull-to-refresh off for this page
     */
    protected boolean isPullToRefreshEnabled() {
        return true;
    }

    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    protected int getLoadingId() {
        return 0;
    }
}
