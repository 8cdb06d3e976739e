/*
 * Builds the games tab: a refreshable list headed by a WorthPlayHeaderLayout with a newspaper
 * banner, followed by worth-play groups and then a selection list of apps. Loading runs in
 * sequence. A successful banner request starts worth-play page 1, loadNextIfNeeded pages through
 * worth-play until maxPage, and then it switches to the selection request, which pages until a
 * short page ends the list. currentPage and maxPage track worth-play paging, while the page
 * counter drives selection paging. Lifecycle callbacks start and stop the banner scrolling, and
 * the header exists only once onRecyclerViewReady has run.
 */
package com.garnorio.market.fragment;

import android.content.Context;
import android.view.View;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.home.choiceness.HomeChoicenessAdapter;
import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.bean.HomeTitleBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.worth.WorthPlayBean;
import com.garnorio.market.bean.home.NewsPaperBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.TagAppListRequest;
import com.garnorio.market.network.protocol.game.WorthPlayRequest;
import com.garnorio.market.network.protocol.home.NewsPaperRequest;
import com.garnorio.market.utils.GameSubscribeManager;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.file.FileCacheManager;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.widget.BackToTopScrollListener;
import com.garnorio.market.widget.actionbar.ActionbarHomeSearchLayout;
import com.garnorio.market.widget.home.WorthPlayHeaderLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 游戏页面
 */
public class GameFragment extends RecyclerListFragment<Object>
        implements ActionbarHomeSearchLayout.HomeSearchAction {

    @Override
    public String getPageName() {
        return "GameFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.layout_recycleview_pull;
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new HomeChoicenessAdapter().setUseGrid(true).setPageTag("值得玩");
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // The header is inflated and added here, so headerLayout is null until the recycler view
        // is ready; the lifecycle methods below check for that.
        headerLayout = (WorthPlayHeaderLayout) ViewUtils.inflate(mContext, R.layout.layout_worth_play_header);
        recyclerView.addHeaderView(headerLayout);
        recyclerView.addOnScrollListener(backToTopListener);
        recyclerView.setDividerHeight(0.0F);
    }

    private ActionbarHomeSearchLayout actionBar;
    private WorthPlayHeaderLayout headerLayout;
    /**
     * Attached to the recycler view in onRecyclerViewReady; isBackToTopShown reads its state.
     */
    private final BackToTopScrollListener backToTopListener = new BackToTopScrollListener(1);

    public boolean isBackToTopShown() {
        return backToTopListener.isShown();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        actionBar = (ActionbarHomeSearchLayout) view.findViewById(R.id.fragment_game_action_bar);
        actionBar.setActionbarHomeSearchAction(this);
        actionBar.showTitleBar();
        actionBar.setTitle(R.string.tab_game);
        // Alpha 255 makes the action bar background fully opaque.
        actionBar.getBackground().setAlpha(255);
        recyclerView.setHasTopLine(false);
    }

    @Override
    protected int getStartPage() {
        return 1;
    }

    private int currentPage;
    private int maxPage;

    @Override
    public void onRetry() {
        // Retry shows the loading view again and then runs the base refresh.
        onShow();
        super.onRefresh();
    }

    @Override
    public void onPreRefresh() {
        // The banner is stopped before the base refresh starts reloading.
        headerLayout.stopNewsPaper();
        super.onPreRefresh();
    }

    private int loadedCount;

    @Override
    protected void onAttached(Context context) {
        // Resetting loadedCount restarts the running count that is passed to the selection
        // request's statistics.
        loadedCount = 0;
        // 头部报刊
        loadBanner();
    }

    private void loadBanner() {
        addRequest(new NewsPaperRequest(mContext, new NetworkCallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                NewsPaperBean paperBean = (NewsPaperBean) ((ResponseData) obj).data;
                headerLayout.setNewsPaperBean(paperBean);
                GameSubscribeManager.getInstance().addAppIds(paperBean.appIds);
                // Worth-play loading starts only after the banner succeeds. A banner failure
                // shows the failure view and stops the load.
                loadWorthPlay(1);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                onLoadFail();
            }
        }));
    }

    private WorthPlayRequest worthPlayRequest;

    // 值得玩
    private void loadWorthPlay(int page) {
        // currentPage is set before sending, and the callbacks compare it with 1 to decide whether
        // this is the first page.
        currentPage = page;
        worthPlayRequest = new WorthPlayRequest(mContext, page, new NetworkCallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                System.out.println("GameFragment loadWorthPlay onSuccess:");
                List<WorthPlayBean> list = (List<WorthPlayBean>) ((ResponseData) obj).data;
                // Page 1 replaces the list; later pages append to it.
                if (currentPage == 1) {
                    dataList.clear();
                }
                for (WorthPlayBean data : list) {
                    // Groups with a non-empty items list are flagged with setHasItems(true); empty
                    // groups are still added, unflagged.
                    if (data.items.size() > 0) {
                        data.setHasItems(true);
                    }
                    dataList.add(data);
                }
                // 页码
                maxPage = worthPlayRequest.getTotalPages();
                // 只有一页且数据不足3条时直接加载下一部分
                if (maxPage > 1 || dataList.size() >= 3) {
                    // Example: a single page with 2 groups fails the check. The list is refreshed
                    // and loadNextIfNeeded moves straight on to the selection list, because
                    // currentPage 1 is not below maxPage 1. With two pages, or three or more
                    // items, the code instead waits for scrolling to request more.
                    adapter.notifyDataSetChanged();
                    attachScrollListener(true);
                    if (currentPage == 1) {
                        onHide();
                    }
                    System.out.println("GameFragment loadWorthPlay notifyItemChanged:");
                } else {
                    adapter.notifyDataSetChanged();
                    loadNextIfNeeded();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only a first-page failure shows the failure view. Later failures leave existing items
                // in place.
                if (currentPage == 1) {
                    onLoadFail();
                } else {
                    // Rolling currentPage back makes the next loadNextIfNeeded ask for the same
                    // page again: a failure on page 3 sets currentPage to 2, and the next call
                    // loads page 3.
                    currentPage = page - 1;
                }
            }

            @Override
            public void onFinish() {
                setFooterState(false);
            }
        });
        addRequest(worthPlayRequest);
    }

    /**
     * 游戏风向标
     */
    private void loadSelection() {
        // 游戏风向标
        TagAppListRequest selectionRequest = new TagAppListRequest(mContext, "v3-overseas-selection", page, 10, new NetworkCallback() {
            @Override
            public void onSuccess(Object obj) {
                GameListPageBean pageBean = (GameListPageBean) ((ResponseData) obj).data;
                List list = pageBean.list;
                // changedCount starts as the number of apps and grows by one when the title is
                // added, so the range insert covers both. Page 1 with 10 apps inserts 11 items
                // starting at dataList.size() - 11.
                int changedCount = list.size();
                // 第一页添加ITEM标题
                if (page == 1) {
                    HomeTitleBean titleBean = new HomeTitleBean(getString(R.string.text_recommend_worth), 0, 0);
                    dataList.add(titleBean);
                    changedCount++;
                }
                addGameList(list);
                // loadedCount accumulates every selection app loaded so far and is passed to
                // setStatInfo on the next request.
                loadedCount = loadedCount + list.size();
                adapter.notifyItemRangeInserted(dataList.size() - changedCount, changedCount);
                // A page with fewer than 10 items is treated as the last one. An Integer 10 marker
                // is appended once, unless the last item already is 10.
                if (list.size() != 10) {
                    // 当前ITEM
                    if (!dataList.isEmpty()) {
                        Object object = dataList.get(dataList.size() - 1);
                        if (object instanceof Integer) {
                            Integer integer = (Integer) object;
                            if (integer != 10) {
                                // 添加最后一项
                                dataList.add(new Integer(10));
                                adapter.notifyItemInserted(dataList.size() - 1);
                            }
                        } else {

                            // 添加最后一项
                            dataList.add(new Integer(10));
                            adapter.notifyItemInserted(dataList.size() - 1);
                        }
                    }
                    // Once the marker is in place the scroll listener is detached; a full page of
                    // 10 reattaches it instead.
                    detachScrollListener(true);
                } else {
                    // 未加载完可继续请求
                    attachScrollListener(true);
                }

                if (page == 1) {
                    // The loading view is hidden on the first selection page, which covers the
                    // case where the worth-play step moved on without hiding it.
                    onHide();
                }
                // page advances only on success, so a failed page is requested again with the
                // same index.
                page++;
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                setFooterState(false);
            }
        });
        // loadedCount is read when the request is built, so it holds the count before this page's
        // apps arrive.
        selectionRequest.setStatInfo("30_首页_精选_游戏风向标_列表", "30_首页_精选_游戏风向标_列表_下载", loadedCount);
        addRequest(selectionRequest);
    }

    private void addGameList(List<EntitySimpleAppInfoBean> list) {
        for (int i = 0; i < list.size(); i++) {
            EntitySimpleAppInfoBean bean = list.get(i);
            // Apps with an eventPosition of 1 or more lose their smallCover, and every app is
            // marked isWorthPlay before being appended.
            if (bean.eventPosition >= 1) {
                bean.smallCover = null;
            }
            bean.isWorthPlay = true;
            dataList.add(bean);
        }
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        // The base loadNextIfNeeded runs first, and worth-play pages are exhausted before any
        // selection page is requested.
        if (currentPage < maxPage) {
            // 还有更多值得玩
            loadWorthPlay(currentPage + 1);
        } else {
            // 游戏风向标
            loadSelection();
        }
    }

    @Override
    public void onQrcodeClick() {
        // Camera permission is requested with request code 1002. Only when it is granted does the
        // QR activity open and the event get tracked; denial or cancel does nothing.
        requestPermissions(new String[]{"android.permission.CAMERA"}, 1002, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                HomeModuleUtils.startQrcodeActivity(getContext());
                trackEvent("30_首页_二维码");
            }

            @Override
            public void onDenied(int requestCode) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public boolean isRequired() {
                return true;
            }

            @Override
            public String getRationale() {
                return null;
            }
        });
    }

    @Override
    public void onSearchClick() {
        trackEvent("30_游戏库_搜索");
    }

    @Override
    public void onDownloadClick() {
        trackEvent("30_游戏库_下载");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (headerLayout != null) {
            // Banner scrolling follows visibility: it runs while shown and resumed and stops when
            // hidden or paused. Each call is guarded because the header may not exist yet.
            headerLayout.setNewsPaperScrolling(!hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headerLayout != null) {
            headerLayout.setNewsPaperScrolling(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headerLayout != null) {
            headerLayout.setNewsPaperScrolling(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileCacheManager.getInstance().release();
        actionBar.restartHintRotation(false);
    }
}
