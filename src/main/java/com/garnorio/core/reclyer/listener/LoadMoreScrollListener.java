package com.garnorio.core.reclyer.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when a downward scroll brings the last row into view, once per list size (a
 * list that has not grown since does not ask again).
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private int requestedCount = -1;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = manager.getItemCount();
        if (manager.findLastVisibleItemPosition() >= count - 1 && count != requestedCount) {
            requestedCount = count;
            onLoadMore();
        }
    }
}
