/*
 * Shows live preview results while the user types: the first match is drawn as a large header
 * item, the rest as a compact list, and the full result goes to a PreResultListener.
 * onKeywordChanged shows a cached result from GameSearchResultCache at once when one exists, and
 * otherwise schedules this Runnable one second later. run clears the list and calls the base
 * refresh; the request itself is built in onAttached. A reply is cached under the keyword it was
 * asked for, and it is shown only if that keyword is still current.
 */
package com.garnorio.market.gamesearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.GameSearchTextAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.helper.DownloadPermissionManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.search.GameSearchRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.info.GameInfoItemHorizontalLayout;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏搜索预览结果Fragment
 *
 */
public class GameSearchPreResultFragment extends
        RecyclerListFragment<EntitySimpleAppInfoBean> implements Runnable {

    /**
     * 关键词
     */
    private String keyword;

    /**
     * Receives panel changes, results and keyword notices; every call is skipped while it is
     * unset.
     */
    private PreResultListener listener2;

    private GameInfoItemHorizontalLayout firstItemLayout;

    private View dividerView;


    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new GameSearchTextAdapter().setSearchListener(this);
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        firstItemLayout = (GameInfoItemHorizontalLayout) ViewUtils.inflate(activity, R.layout.layout_game_info_item_horizontal);
        firstItemLayout.setInSearch(true);
        firstItemLayout.setBackgroundResource(R.drawable.common_white_2_gray_selector);
        recyclerView.addHeaderView(firstItemLayout);
        dividerView = ViewUtils.inflate(activity, R.layout.layout_line_large_top);
        recyclerView.addHeaderView(dividerView);
        recyclerView.setBackgroundResource(R.color.common_white);
    }

    @Override
    protected void onAttached(Context context) {
        // Captured so the callback knows which keyword it answers, because keyword may change
        // before the reply comes back.
        final String requestKeyword = keyword;
        addRequest(new GameSearchRequest(activity, requestKeyword, 1, 10, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                List<EntitySimpleAppInfoBean> dataList = (List<EntitySimpleAppInfoBean>) responseData.data;
                List<EntitySimpleAppInfoBean> tempList = new ArrayList<>();
                // 过滤不可用的列表项
                for (EntitySimpleAppInfoBean itemBean : dataList) {
                    if (!DownloadPermissionManager.getInstance().isRestricted(itemBean.appId)) {
                        tempList.add(itemBean);
                    }
                }
                // Cached even when outdated, so a later return to that keyword hits the cache.
                // Example: a reply for "ab" that arrives after the user typed "abc" is stored but
                // not shown.
                GameSearchResultCache.getInstance().put(requestKeyword, tempList);
                if (TextUtils.equals(requestKeyword, keyword)) {
                    showResult(tempList);
                }
            }

            @Override
            public void onFailure(int failType, String responseMessage) {
                super.onFailure(failType, responseMessage);
            }
        }));
    }


    @Override
    public void onKeywordChanged(String keyword) {
        this.keyword = keyword;
        // Cancels the pending load for the previous keyword, so requests go out only after a
        // one-second pause in typing.
        ThreadUtils.removeCallbacks(handler, this);
        // 无缓存时延迟请求
        if (GameSearchResultCache.getInstance().contains(keyword)) {
            showResult(GameSearchResultCache.getInstance().get(keyword));
        } else {
            ThreadUtils.postDelayed(handler, this, 1000L);
        }
    }

    /**
     * 取消延迟刷新
     */
    public void cancelDelayedLoad() {
        ThreadUtils.removeCallbacks(handler, this);
    }

    private void showResult(final List<EntitySimpleAppInfoBean> resultList) {
        if (ValidityUtils.isValid(listener2)) {
            // The result panel is hidden, and the suggestion panel is shown only when there is at
            // least one result.
            listener2.showPanels(false, !resultList.isEmpty());
            listener2.onResult(keyword, resultList);
        }
        // An empty result leaves the header and list as they were; only the listener hears about
        // it.
        if (!resultList.isEmpty()) {
            List<EntitySimpleAppInfoBean> adapterDataList = new ArrayList<>();
            adapterDataList.addAll(resultList);
            // 列表第一项需要特殊处理
            final EntitySimpleAppInfoBean firstBean = adapterDataList.remove(0);
            if (adapterDataList.isEmpty()) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            firstItemLayout.setEntitySimpleAppInfoBean(firstBean, true);
            firstItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameModuleUtils.startGameDetailActivity(getContext(), firstBean.title, String.valueOf(firstBean.appId));
                }
            });
            dataList.clear();
            dataList.addAll(adapterDataList);
            adapter.notifyDataSetChanged();
            refreshEmptyState();
        }
    }

    /**
     * 通知关键词
     *
     * @param keyword
     */
    public void notifyKeyword(String keyword) {
        if (ValidityUtils.isValid(listener2)) {
            listener2.onKeywordChanged(keyword);
        }
    }

    @Override
    public void run() {
        // Runs on the handler after the delay. Clearing first keeps the previous keyword's rows
        // from showing during the reload.
        dataList.clear();
        adapter.notifyDataSetChanged();
        onRefresh();
    }

    public void setPreResultListener(PreResultListener listener2) {
        this.listener2 = listener2;
    }

    @Override
    public String getPageName() {
        return "GameSearchPreResultFragment";
    }

    @Override
    protected int getLoadingId() {
        return 0;
    }

    /**
     * Implemented by the host screen. showResult calls showPanels before onResult, and
     * notifyKeyword forwards to onKeywordChanged.
     */
    public interface PreResultListener {
        /**
         * 结果
         *
         * @param keyword
         * @param dataList
         */
        void onResult(String keyword, List<EntitySimpleAppInfoBean> dataList);

        /**
         * 显示或隐藏结果面板和联想面板
         *
         * @param showResult
         * @param showSuggest
         */
        void showPanels(boolean showResult, boolean showSuggest);

        /**
         * 关键词变化
         *
         * @param keyword
         */
        void onKeywordChanged(String keyword);
    }
}
