package com.garnorio.market.game.detail.comment;

import android.content.Context;
import android.view.View;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.response.ResponseData;

import java.util.List;

/**
 * A game-detail tab whose rows are paged by the subclass itself (e.g. the strategy tab): the
 * subclass sends the first request from loadData(Context) and each further page from loadMore(),
 * reporting later pages to loadCallback; it tells whether more pages follow with setHasMore.
 */
public abstract class BaseGameDetailListFragment<T> extends GameDetailItemFragment<T> {

    /** Context the tab was loaded with (the hosting activity). */
    protected Context hostContext;

    /** Whether a further page may exist; set by the subclass after each page. */
    private boolean hasMoreData;

    public BaseGameDetailListFragment() {
        // Later pages: append, advance paging, and stop when a page comes back empty.
        loadCallback = new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Object payload = data instanceof ResponseData ? ((ResponseData) data).data : null;
                List<T> list = payload instanceof List ? (List<T>) payload : null;
                if (list == null || list.isEmpty()) {
                    setHasMore(false);
                    return;
                }
                int oldSize = dataList.size();
                dataList.addAll(list);
                if (adapter != null) {
                    adapter.notifyItemRangeInserted(oldSize, list.size());
                }
                page++;
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading = false;
                setFooterState(false);
            }
        };
    }

    @Override
    protected void initView(View rootView) {
        // Set before the list is built: subclasses inflate their headers with it in
        // onRecyclerViewReady.
        hostContext = activity != null ? activity : mContext;
        super.initView(rootView);
    }

    @Override
    protected void onAttached(Context context) {
        hostContext = context != null ? context : mContext;
        if (hostContext == null) {
            hostContext = activity;
        }
        loadData(hostContext);
    }

    /**
     * Sends the tab's first request. Called on first show and on refresh/retry.
     */
    protected void loadData(Context context) {
        hasMoreData = false;
    }

    /**
     * Sends the next page's request (with loadCallback and the current page).
     */
    protected void loadMore() {
        loading = true;
    }

    @Override
    protected void loadNextIfNeeded() {
        if (hasMoreData && !loading) {
            setFooterState(true);
            loadMore();
        } else if (!hasMoreData) {
            setFooterState(false);
        }
    }

    @Override
    protected boolean hasMore() {
        return hasMoreData;
    }

    protected void setHasMore(boolean hasMore) {
        this.hasMoreData = hasMore;
        if (!hasMore) {
            setFooterState(false);
        }
    }

    /** Back to page 1 with no page in flight, before the list is loaded anew. */
    protected void resetLoadMore() {
        page = 1;
        loading = false;
        hasMoreData = false;
        setFooterState(false);
    }

    protected void setFooterHidden(boolean hidden) {
        setFooterState(!hidden);
    }

    protected void showLoading() {
        onShow();
    }

    protected void hideLoadingLayout() {
        onHide();
    }

    protected void showLoadFail() {
        loading = false;
        onLoadFail();
    }
}
