/*
 * Builds the online-game ranking page: a header with banner items and Tencent and NetEase game
 * rows, above a paged list of newly listed online games. Attaching first asks for a game banner
 * ad. Whether that succeeds or fails, loadContent then fires the header request, the two vendor
 * row requests and the list load. The header request and the first list page each set a flag, and
 * checkAllLoaded ends the load only when both are set, showing the failure view instead if
 * headerFailed was recorded. onRefresh clears those flags, and onVisibleChanged toggles the
 * header's newspaper scrolling only after loading has fully succeeded.
 */
package com.garnorio.market.fragment.game;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.HorizontalInfoAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.bean.ad.AdItemBean;
import com.garnorio.market.bean.home.OnlineGameHeaderBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.home.GameHeaderRequest;
import com.garnorio.market.network.request.game.TagAppListRequest;
import com.garnorio.market.network.amap.AdLoader;
import com.garnorio.market.network.amap.bean.AdResponse;
import com.garnorio.market.network.amap.request.AdReqInfo;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.widget.home.HomeOLGameHeaderLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 网游排行页面
 */
public class OnlineGameFragment extends RecyclerListFragment<EntitySimpleAppInfoBean> {

    /**
     * Holds the pending header request; its onFinish clears it once the request completes.
     */
    private GameHeaderRequest headerRequest;
    /**
     * Header view inflated in onRecyclerViewReady. The network callbacks and the scroll listener
     * all write into it, so none of them may run before it exists.
     */
    private HomeOLGameHeaderLayout headerLayout;

    //头部区域数据是否加载完成
    private boolean headerLoaded = false;
    //列表区域数据是否加载完成
    private boolean listLoaded = false;
    //请求是否失败
    private boolean headerFailed = false;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Delegates to createHorizontalInfoAdapter so the list rows carry this page's
        // popularity-ranking stat event names.
        HorizontalInfoAdapter adapter = createHorizontalInfoAdapter();
        return adapter;
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // The header is inflated once per recycler view and added as a list header, so it scrolls
        // with the games below it.
        headerLayout = (HomeOLGameHeaderLayout) ViewUtils.inflate(activity, R.layout.fragment_online_game_header);
        recyclerView.addHeaderView(headerLayout);
    }

    public HorizontalInfoAdapter createHorizontalInfoAdapter() {
        // The adapter is built with the two stat event names it reports, one for the list and one
        // for downloads.
        HorizontalInfoAdapter horizontalInfoAdapter = new HorizontalInfoAdapter();
        horizontalInfoAdapter.setStatEvents("30_网游_人气排行_列表", "30_网游_人气排行_列表_下载");
        return horizontalInfoAdapter;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The list is drawn as a flat white sheet, with no top line and zero-height dividers.
        recyclerView.setHasTopLine(false);
        recyclerView.setDividerHeight(0.0F);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean show = false;
                // Newspaper scrolling runs only while the list is at rest. Any drag or fling stops
                // it, and returning to SCROLL_STATE_IDLE starts it again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    show = true;
                }
                headerLayout.setNewsPaperScrolling(show);
            }
        });
    }

    @Override
    protected void onAttached(Context context) {
        // The vendor rows are hidden before any request goes out.
        headerLayout.hideTencentAndNetease();
        //请求头部广告
        AdLoader.loadAd(activity, AdReqInfo.GAME_BANNER, new NetworkCallback() {
            @Override
            public void onSuccess(Object d) {
                super.onSuccess(d);
                // The ad item is built from the response's creative image and link URLs. An empty
                // image URL drops the ad, and the header then loads without it, exactly as on
                // failure.
                AdResponse adResponse = (AdResponse) d;
                AdItemBean adItemBean = new AdItemBean();
                adItemBean.actionText = getResources().getString(R.string.text_detail);
                adItemBean.imageUrl = adResponse.body.creative.image.resource.url;
                adItemBean.type = "type_amap_ad";
                adItemBean.linkUrl = adResponse.body.creative.link.url;
                adItemBean.thirdPartyAd = adResponse;
                if (TextUtils.isEmpty(adItemBean.imageUrl)) {
                    adItemBean = null;
                }
                loadContent(adItemBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // A failed ad request must not block the page, so content loading goes ahead with
                // no ad.
                loadContent(null);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadContent(final AdItemBean adItemBean) {
        //头部请求
        requestHeader(adItemBean);
        //腾讯游戏
        requestTencentGames();
        // 网易游戏
        requestNeteaseGames();
        // 列表
        loadBaseData();
    }

    /**
     * 头部数据
     */
    private void requestHeader(final AdItemBean adItemBean) {
        // The header request shares its completion with the list through headerLoaded,
        // headerFailed and checkAllLoaded.
        headerRequest = new GameHeaderRequest(activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object d) {
                ResponseData responseData = (ResponseData) d;
                // When present, the ad is inserted at index 0 of newsPaperList so it leads the
                // banner before setBean hands the data to the header view.
                if (adItemBean != null) {
                    ((OnlineGameHeaderBean) responseData.data).newsPaperList.add(0, adItemBean);
                }
                headerLayout.setBean((OnlineGameHeaderBean) responseData.data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only records the failure. checkAllLoaded later shows the failure view instead of
                // finishing the load.
                headerFailed = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Marks the header side done whatever its outcome. checkAllLoaded then finishes
                // the page if the list side is already done.
                headerLoaded = true;
                checkAllLoaded();
                //置空
                headerRequest = null;
            }
        });
        addRequest(headerRequest);
    }

    /**
     * 请求腾讯游戏
     */
    private void requestTencentGames() {
        // Fetches page 1 with ten Tencent games for the header row. The callback handles only
        // success and never touches the completion flags, so this request neither holds up nor
        // fails the page.
        BaseRequest tagAppListRequest = new TagAppListRequest(activity, "v3-tencent-game", 1, 10, new NetworkCallback() {
            @Override
            public void onSuccess(Object d) {
                super.onSuccess(d);
                ResponseData responseData = (ResponseData) d;
                headerLayout.setTencentBean(((GameListPageBean) responseData.data).list);
            }
        });
        addRequest(tagAppListRequest);
    }

    /**
     * 请求网易游戏
     */
    private void requestNeteaseGames() {
        // Same as the Tencent row, but with the NetEase tag.
        BaseRequest tagAppListRequest = new TagAppListRequest(activity, "v3-netease-game", 1, 10, new NetworkCallback() {
            @Override
            public void onSuccess(Object d) {
                super.onSuccess(d);
                ResponseData responseData = (ResponseData) d;
                headerLayout.setNeteaseBean(((GameListPageBean) responseData.data).list);
            }
        });
        addRequest(tagAppListRequest);
    }


    /**
     * 加载基础数据
     */
    private void loadBaseData() {
        // Calls the base class's onAttached rather than this class's override, which would request
        // the ad again and call back into loadContent in a loop.
        super.onAttached(activity);
    }


    @Override
    public void onRefresh() {
        // All three flags go back to false so a refresh starts from the not-loaded state.
        // Newspaper scrolling stops in the meantime.
        listLoaded = false;
        headerLoaded = false;
        headerFailed = false;
        headerLayout.setNewsPaperScrolling(false);
        super.onRefresh();
    }

    /**
     * 检测是否加载完成
     */
    private void checkAllLoaded() {
        // Waits for both parts. A header failure, from the header request or from a first-page
        // failure with code 1, shows the failure view rather than the page half loaded.
        if (listLoaded && headerLoaded) {
            // Example: with list done, header done and headerFailed true, the page gets
            // onLoadFail. With headerFailed false it gets onLoadFinished(1), called on super so it
            // skips this class's override.
            if (headerFailed) {
                onLoadFail();
            } else {
                super.onLoadFinished(1);
            }
        }
    }

    @Override
    protected void onFirstPageFail(int code) {
        // A first-page failure with code 1 is folded into headerFailed so the combined check
        // shows the failure view.
        if (code == 1) {
            headerFailed = true;
        }
    }

    @Override
    protected void onLoadFinished(int code) {
        // Code 1 from the base class is held back: it only marks the list done, and the real
        // finish is left to checkAllLoaded. Other codes pass straight through.
        if (code == 1) {
            listLoaded = true;
            checkAllLoaded();
        } else {
            super.onLoadFinished(code);
        }
    }

    @Override
    protected BaseRequest createRequest() {
        // Each list page asks for ten newest online games at the current page. The current item
        // count is passed along with the stat names.
        BaseRequest tagAppListRequest = new TagAppListRequest(activity, "v3-online-new", page, 10, listCallback);
        ((TagAppListRequest) tagAppListRequest).setStatInfo("30_网游_最新上架_列表", "30_网游_最新上架_下载", dataList.size());
        return tagAppListRequest;
    }

    @Override
    public String getPageName() {
        return "OLGameFragment";
    }

    @Override
    protected int getLoadingId() {
        return R.id.layout_recycleview_pull;
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        // Newspaper scrolling follows visibility only while the page is visible and both parts
        // have loaded without failure; otherwise the call is ignored.
        if (isPageVisible()) {
            if (listLoaded && headerLoaded && !headerFailed) {
                headerLayout.setNewsPaperScrolling(visible);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }
}
