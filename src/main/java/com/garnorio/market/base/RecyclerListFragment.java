/*
 * Paged list screen on a CustomRecyclerView. initView sets up the adapter over dataList, the
 * layout manager, the divider, a drag helper and, if enabled, a hidden footer; onAttached sets the
 * start page and calls requestData, which sends the subclass's createRequest with pageCallback.
 * Page 1 results replace dataList through refreshList and move page to 2; later pages are appended
 * and page goes up by one. Scrolling until the footer is the last child runs tryLoadMore. The
 * loading flag blocks a second page request until onLoadFinished clears it, and onPreRefresh
 * resets page, loading, footer and scroll listener before a reload.
 */
package com.garnorio.market.base;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.LogUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.core.action.ListAction;
import com.garnorio.core.action.ListItemAction;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.core.reclyer.header.FooterLayout;
import com.garnorio.core.reclyer.layoutmanager.OffsetLinearLayoutManager;
import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.widget.FooterView;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <RecyclerView></>复用
 *
 */
public abstract class RecyclerListFragment<T> extends BaseRefreshFragment implements ListAction, ListItemAction, AbsListView.OnScrollListener {

    protected CustomRecyclerView recyclerView;
    protected BaseRecyclerAdapter<?> adapter;
    protected LinearLayoutManager layoutManager;

    protected FooterView footerView;

    protected String requestParam = "";
    /**
     * Number of the page the next request asks for: reset to getStartPage(), set to 2 after the
     * first page, and raised by one after each appended page.
     */
    protected int page = 1;
    /**
     * Taken from each page response; it is compared with page numbers here, and 0 means unknown,
     * in which case refreshList and appendList judge by a page size of 10 instead.
     */
    protected int totalCount;
    /**
     * Number of the page most recently put into dataList; onLoadFinished and the load-more checks
     * compare it with totalCount.
     */
    protected int lastPage = 1;
    /**
     * True while a pageCallback request is outstanding; requestData returns early while it is set.
     */
    protected boolean loading;

    /**
     * Passed to adapter.setDataList in initView; refreshList and appendList change this list in
     * place and then notify the adapter.
     */
    protected List<T> dataList = new ArrayList<>();

    /**
     * recyclerView 滑动监听
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Added when a page request starts or a page arrives, removed on refresh or after a short
        // page when no total is known; each scroll step runs onListScrolled.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onListScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // RecyclerView's idle / dragging / settling have the values of AbsListView's idle /
            // touch scroll / fling.
            RecyclerListFragment.this.onScrollStateChanged((AbsListView) null, newState);
        }
    };

    /**
     * Scroll state of the list (AbsListView.OnScrollListener constants; the view is null).
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Callback for requests sent by requestData: the body is read as a GameListPageBean and handed
     * to onPageLoaded, and onFinish passes lastPage to onLoadFinished, which clears loading.
     */
    protected NetworkCallback pageCallback = new NetworkCallback() {
        @Override
        public void onSuccess(Object data) {
            // The response body must be a GameListPageBean; any other type throws
            // ClassCastException here.
            GameListPageBean pageBean = (GameListPageBean) ((ResponseData) data).data;
            onPageLoaded(pageBean);
        }

        @Override
        public void onFailure(int code, String msg) {
            // Only a failed first page shows the failure view; a failed later page keeps the rows already
            // shown.
            onFirstPageFail(page);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // lastPage, not page, is passed: after a page is stored, page already points at the
            // following one.
            onLoadFinished(lastPage);
        }
    };

    /**
     * For first-page requests a subclass sends itself through requestData(BaseRequest): the body
     * is taken as the whole list and replaces dataList, and a failure shows the failure view.
     */
    protected NetworkCallback listCallback = new NetworkCallback() {
        @Override
        public void onSuccess(Object data) {
            ResponseData response = (ResponseData) data;
            List<T> list = (List<T>) response.data;
            refreshList(list);
        }

        @Override
        public void onFailure(int code, String msg) {
            onLoadFail();
        }
    };

    /**
     * For next-page requests a subclass sends itself: the rows are appended, and the footer is
     * hidden when the request ends.
     */
    protected NetworkCallback loadCallback = new NetworkCallback() {

        @Override
        public void onSuccess(Object data) {
            onLoadSuccess(data);
        }

        @Override
        public void onFinish() {
            setFooterState(false);
        }
    };

    /**
     * Read on every drag check by dragCallback, so it can be changed after initView.
     */
    protected boolean dragEnabled;

    /**
     * Read once in initView; it must be set before the view is created to take effect.
     */
    protected boolean smoothScrollbarEnabled;

    /**
     * 是否启用底部加载控件.启用时滑到底部自动加载下一页
     */
    protected boolean footerEnabled = true;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview;
    }

    @Override
    protected void initView(View v) {


        recyclerView = (CustomRecyclerView) v.findViewById(getRecyclerViewId());
        adapter = createAdapter();
        if (adapter != null) {
            adapter.setDataList((List) dataList);
        }
        layoutManager = createLayoutManager();
        // A later setSmoothScrollbarEnabled call only changes the field and does not reach this
        // layout manager.
        layoutManager.setSmoothScrollbarEnabled(smoothScrollbarEnabled);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 设置分割线
        recyclerView.setDividerHeight(0.5f);
        recyclerView.setHorizontalDrawable(getResources().getDrawable(R.color.common_line));

        // Subclass hook, called after adapter and layout manager are in place but before the drag
        // helper and footer are added.
        onRecyclerViewReady(recyclerView);
        // The helper is always attached; while dragEnabled is false dragCallback returns no
        // movement flags, so no row can be dragged.
        ItemTouchHelper helper = new ItemTouchHelper(dragCallback);
        helper.attachToRecyclerView(recyclerView);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list ignores touches while refreshing
                // is set.
                return refreshing;
            }
        });

        if (isLoadMoreEnabled()) {
            footerView = (FooterView) ViewUtils.inflate(mContext,
                    R.layout.layout_listview_footerview);
            recyclerView.addFooterView(footerView);
            // Added hidden; tryLoadMore shows it when another page is wanted.
            footerView.setVisible(false);
        }

    }

    /**
     * Whether the footer is added, i.e. whether reaching the bottom loads the next page.
     */
    protected boolean isLoadMoreEnabled() {
        return footerEnabled;
    }

    protected void updateDividerHeight() {
        int divider = getResources().getDimensionPixelSize(R.dimen.line_large);
        recyclerView.setDividerHeightPx(divider);
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    protected abstract BaseRecyclerAdapter<?> createAdapter();


    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {

    }

    /**
     * Height of a list header that loading / empty states must leave visible (0 = none).
     */
    public int getHeaderHeight() {
        return 0;
    }

    public void setSmoothScrollbarEnabled(boolean smoothScrollbarEnabled) {
        this.smoothScrollbarEnabled = smoothScrollbarEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public String getDefaultTip() {
        return "";
    }

    protected LinearLayoutManager createLayoutManager() {
        // Vertical layout manager whose smooth scrolls have a capped duration and whose prefetch
        // and layout exceptions are caught.
        return new OffsetLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        // The duration is computed for at most 1000 px, so a long jump takes no
                        // longer than a 1000 px scroll; e.g. dx 5000 is timed as 1000.
                        if (dx > 1000) {
                            dx = 1000;
                        }
                        return super.calculateTimeForScrolling(dx);
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {

                        // Uses the fragment's layoutManager field, which initView sets to this
                        // same instance.
                        return layoutManager
                                .computeScrollVectorForPosition(targetPosition);
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }

            @Override
            public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                         RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
                // Any exception thrown while collecting prefetch positions is dropped and not
                // passed on.
                try {
                    super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                } catch (Exception e) {
                }
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // An IndexOutOfBoundsException during layout is dropped instead of reaching the
                // caller.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException ex) {
                }
            }
        };
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // A running fling is stopped when the page becomes hidden.
        if (!visible && recyclerView != null) {
            recyclerView.stopScroll();
        }
    }

    @Override
    public boolean hasContent() {
        // Rows in the adapter count as content; without them the parent class decides.
        return (adapter != null && adapter.hasContent()) || super.hasContent();
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.layout_recycleview_pull;
    }

    @Override
    protected int getLoadingId() {
        return R.id.layout_recycleview;
    }

    protected int getRecyclerViewId() {
        return R.id.layout_recycleview;
    }

    /**
     * When the first fully visible row is row 0 and the first child's top is at 0 the list is at
     * its top; otherwise, when the last laid-out child is the footer and rows exist, a next page
     * is tried.
     */
    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisibleItem == 0) {
            // Stays -1 when there is no first child (the null access throws and is caught), so a
            // missing child never counts as the top.
            int top = -1;
            try {
                View v = this.recyclerView.getChildAt(0);
                top = v.getTop();
            } catch (Exception e) {

            }
            if (top == 0) {
                onReachTop();
            }
        } else {
            View lastView = this.recyclerView.getChildAt(this.recyclerView.getChildCount() - 1);
            // The footer view is the last child only once the end of the list is laid out on
            // screen.
            boolean isLast = lastView instanceof FooterLayout;

            if (isLast && !dataList.isEmpty()) {
                // 已经滑到底部,也有了数据,才触发加载
                tryLoadMore();
            }
        }
    }

    protected void onReachTop() {
    }

    protected void tryLoadMore() {
        // No load while a pull-refresh runs, without a footer (load-more off), or while the footer
        // is already visible, which marks a load in progress.
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                return;
            }
        }
        if (footerView == null) {
            return;
        }
        if (footerView.isVisible()) {
            return;
        }

        // With a known total the footer is shown only if more pages remain; e.g. totalCount 5 and
        // lastPage 2 shows it. With total 0 it is always shown.
        if (totalCount > 0) {
            if (totalCount > lastPage) {
                footerView.setVisible(true);
            }
        } else {
            // 没有总数时直接显示加载更多
            footerView.setVisible(true);
        }
        // The base loadNextIfNeeded sends a request only when the total is known and above
        // lastPage, so with total 0 only the footer changes here.
        loadNextIfNeeded();
    }

    @Override
    protected void onAttached(Context context) {
        // The first request is sent when the fragment is attached, starting at getStartPage().
        page = getStartPage();
        requestData();
    }

    /**
     * Number of the first page (1 unless a subclass counts otherwise); set again on each refresh.
     */
    protected int getStartPage() {
        return 1;
    }

    protected void loadNextIfNeeded() {
        // E.g. totalCount 3 and lastPage 2 sends a request for the next page; lastPage 3 sends
        // nothing.
        if (totalCount > 0 && totalCount > lastPage) {
            requestData();
        }
    }

    protected void requestData() {
        // Drops the call while a page request is in flight, so repeated scroll events do not stack
        // requests.
        if (loading) {
            return;
        }

        BaseRequest request = createRequest();
        // The base createRequest returns null, so unless a subclass builds a request nothing is
        // sent and loading stays false.
        if (request != null) {
            loading = true;
            // The scroll listener is attached again so that reaching the footer can fetch later
            // pages.
            attachScrollListener(true);
            request.setCallback(pageCallback);
            addRequest(request);
        }
    }

    protected BaseRequest createRequest() {
        return null;
    }

    /**
     * Sends a request the subclass built itself, with its own callback (listCallback for the
     * first page, loadCallback for the next ones); cancelled with the page like any addRequest.
     */
    protected void requestData(BaseRequest request) {
        addRequest(request);
    }

    protected void setFooterState(boolean isShow) {
        if (footerView != null) {
            footerView.setVisible(isShow);
        }
    }

    protected void showListEnd() {
        LogUtils.log("showListEnd-----------");
        if (footerView != null) {
            // The footer stays visible, now showing the list-end text.
            footerView.setVisibleWithText(true, getListEndText());
        }
    }

    protected String getListEndText() {
        return getString(R.string.text_list_end);
    }

    /**
     * The base returns false, so at the last page onLoadFinished hides the footer instead of
     * showing the end text.
     */
    protected boolean hasMore() {
        return false;
    }


    protected boolean isFooterLoading() {
        // A visible footer marks a next-page load in progress.
        return footerView != null && footerView.isVisible();
    }

    @Override
    public void onPreRefresh() {
        page = getStartPage();
        loading = false;
        setFooterState(false);
        recyclerView.removeOnScrollListener(scrollListener);
    }

    /**
     * After an action on its rows (an exchange, a take) the list asks for its first page again;
     * a list that makes no request of its own (a local scan) has nothing to ask.
     */
    @Override
    public void reloadPage() {
        // onPreRefresh has to come first: it clears loading, otherwise requestData would return at
        // once while an earlier request was still marked as running.
        onPreRefresh();
        requestData();
    }

    protected void refreshEmptyState() {
        // onHide runs on every call; the empty text is passed on only when dataList has no rows.
        onHide();
        if (dataList.isEmpty()) {
            CharSequence noDataText = getEmptyText();
            onNoDataTextChanged(noDataText);
        }
    }

    protected CharSequence getEmptyText() {
        return "";
    }

    protected void attachScrollListener(boolean add) {
        // Removing before adding keeps a single registration, since addOnScrollListener would
        // store the same listener twice.
        if (add && recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    protected void detachScrollListener(boolean remove) {
        if (remove && recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    protected void notifyItemChangedAt(int size) {
        // Only positions above 0 are notified; the argument is used as the adapter position.
        if (size > 0) {
            adapter.notifyItemChanged(size);
        }
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        layoutManager.scrollToPositionWithOffset(position, offset);
    }


    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    protected void onPageLoaded(GameListPageBean pageBean) {
        // The listener is attached again on every page response, before totalCount takes the new
        // total.
        attachScrollListener(true);
        totalCount = pageBean.total;
        onResponseData(pageBean);
    }

    protected void onResponseData(GameListPageBean pageBean) {
        List<T> dataList = (List<T>) pageBean.list;
        onListData(dataList);
    }

    protected void onListData(List<T> dataList) {
        // Only page number 1 replaces the list; any other page number appends.
        if (page == 1) {
            refreshList(dataList);
        } else {
            appendList(dataList);
        }
    }

    protected void onFirstPageFail(int page) {
        if (page == 1) {
            onLoadFail();
        }
    }


    /**
     * E.g. totalCount 5: page 2 hides the footer; page 5 shows the end text if hasMore() is true,
     * else hides it. With totalCount 0 every page number takes the else branch.
     */
    protected void onLoadFinished(int page) {
        loading = false;
        if (page < totalCount) {
            setFooterState(false);
        } else {
            if (hasMore()) {
                showListEnd();
            } else {
                setFooterState(false);
            }
        }
        onLoadFinished();
    }

    /**
     * A page request has ended (success or failure); for subclasses.
     */
    protected void onLoadFinished() {
    }


    protected void refreshList(List<T> dataList) {
        // size is the row count of the new page, taken before it is copied in.
        int size = dataList.size();

        // Listeners get the new rows before dataList changes.
        dispatchListLoaded(dataList);

        // The field list is cleared and refilled rather than replaced, then the adapter is told
        // the whole list changed.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        adapter.notifyDataSetChanged();

        // Without a total the page size decides: exactly 10 rows keeps the listener attached; any
        // other count calls attachScrollListener(false), which leaves the listener as it already
        // is.
        if (totalCount == 0) {
            attachScrollListener(10 == size);
        }

        refreshEmptyState();

        // The next request after a first page always asks for page 2.
        lastPage = page;
        page = 2;
    }

    protected void dispatchListLoaded(List<T> dataList) {
        // Listeners are told only when ValidityUtils.isValid accepts loadingAction and a listener
        // is set.
        if (ValidityUtils.isValid(loadingAction)) {
            if (listener != null) {
                listener.onDataChanged(dataList);
            }
        }

    }

    public interface DataListener<T> {
        void onDataChanged(List<T> dataList);
    }

    protected DataListener listener;

    /**
     * Returns this fragment so calls can be chained.
     */
    public RecyclerListFragment setDataListener(DataListener<T> listener) {
        this.listener = listener;
        return this;
    }

    protected void onLoadSuccess(Object data) {
        ResponseData response = ((ResponseData) data);
        appendList((List<T>) response.data);
    }

    protected void appendList(List<T> list) {
        // currentSize is the size of the page being appended, not of dataList.
        int currentSize = list.size();
        int oldSize = dataList.size();
        dataList.addAll(list);
        // Only the inserted range is notified; e.g. 20 rows plus a page of 10 notifies positions
        // 20 to 29.
        adapter.notifyItemRangeInserted(oldSize, currentSize);
        if (totalCount == 0) {
            // Without a total, a page of other than 10 rows is taken as the last one and the
            // scroll listener is removed, so the footer no longer triggers loads; a page of
            // exactly 10 leaves it attached.
            detachScrollListener(10 != currentSize);
        }
        // lastPage becomes the page just appended and page moves on by one.
        lastPage = page;
        page++;
    }

    /**
     * If the row's top plus offsetInDp (converted to px) lies below the screen height, the row is
     * scrolled so its top sits that offset above the list's bottom. A row that is not laid out
     * gives null, and the resulting exception is caught and printed.
     */
    public void scrollIntoView(int position, float offsetInDp) {
        try {
            View view = layoutManager.findViewByPosition(position);
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int offsetReserve = DensityUtils.dip2px(mContext, offsetInDp);
            int currentDistance = location[1] + offsetReserve;
            int windowHeight = mContext.getResources().getDisplayMetrics().heightPixels;
            if (currentDistance > windowHeight) {
                int scrollTop = recyclerView.getHeight() - offsetReserve;
                layoutManager.scrollToPositionWithOffset(position, scrollTop);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeItem(int position) {
        try {
            // A bad position throws inside the try and the list stays as it was; the empty state
            // is refreshed in both cases.
            dataList.remove(position);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshEmptyState();
    }

    @Override
    public void ensureItemVisible(int position) {
        // Measures the row's bottom plus a fixed 67 dp; if that lies below the screen, the row is
        // placed so its bottom ends 67 dp above the list's bottom. E.g. list height 1600 px, row
        // 200 px, offset 200 px gives a top offset of 1200. Rows not laid out are left alone.
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            int height = view.getHeight();
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int offset = DensityUtils.dip2px(mContext, 67.0f);
            int currentDistance = location[1] + height + offset;
            int windowHeight = mContext.getResources().getDisplayMetrics().heightPixels;
            if (currentDistance > windowHeight) {
                int scrollTop = recyclerView.getHeight() - height - offset;
                layoutManager.scrollToPositionWithOffset(position, scrollTop);
            }
        }
    }

    public void onExtraChanged(String extra) {

    }

    public void onKeywordChanged(String keyword) {

    }

    ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // 0 flags means no dragging; with dragging on, rows move only up and down and swiping
            // is off.
            int flag = 0;
            if (dragEnabled) {
                flag = makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }
            return flag;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            if (dragEnabled) {
                if (adapter != null) {
                    // The adapter moves the rows; returning true tells ItemTouchHelper the move
                    // was done.
                    adapter.onItemMove(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
                }
                return true;
            }
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (dragEnabled) {
                // The picked-up row is dimmed while it is held; clearView sets its alpha back to
                // 1.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(0.8f);
                }
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (dragEnabled) {
                viewHolder.itemView.setAlpha(1);
                if (adapter != null) {
                    // After a drop the whole list is rebound so the rows shown match the moved
                    // data.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
}
