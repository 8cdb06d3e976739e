/*
 * Recent reservation games grouped under release-month headers. onListData runs each page through
 * insertDateHeaders, which puts a header string before the first game of each new month. It then
 * passes the mixed list of strings and games to the base class. groupCountMap remembers which
 * headers have been shown across pages and is cleared when page one loads.
 */
package com.garnorio.market.subscribe;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.GameSubscribeAdapter;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.game.subscribe.SubscribeRecentListRequest;
import com.garnorio.market.utils.GameSubscribeManager;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏预约最新发布Fragment
 * 上线日期分组展示
 */
public class GameSubscribeRecentGroupFragment extends RecyclerListFragment<EntitySimpleAppInfoBean> {

    /**
     * Used only as a set of header keys; the stored value is always 1.
     */
    private HashMap<String, Integer> groupCountMap = new HashMap<>();

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new GameSubscribeAdapter().setShowDivider(true);
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView view) {
        super.onRecyclerViewReady(view);
        view.setDividerHeight(0);
        view.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void onShowAfterLoad() {
        super.onShowAfterLoad();
        loadingLayout.setBackgroundResource(0);
        recyclerView.setBackgroundResource(0);
    }

    /**
     * Example: page one with games in months A, A, B gives [A, game, game, B, game]. Page two with
     * B, C gives [game, C, game], because B is already in the map. A key that comes back after
     * another group gets no second header.
     */
    private List insertDateHeaders(List<EntitySimpleAppInfoBean> list) {
        List<Object> result = new ArrayList<>();
        // A first page replaces the list, so its month headers start over.
        if (page == 1) {
            groupCountMap.clear();
        }
        for (EntitySimpleAppInfoBean bean : list) {
            String headerTime;
            // Games with an unknown release time share one fixed label as their key, so they form
            // a single group.
            if (bean.isOnlineTimeUnkown()) {
                headerTime = "\u4e0a\u7ebf\u65f6\u95f4\u5f85\u5b9a";
            } else {
                headerTime = GameSubscribeManager.formatYearMonth(bean.released_datetime);
            }
            // 插入大标题
            if (!groupCountMap.containsKey(headerTime)) {
                groupCountMap.put(headerTime, 1);
                result.add(headerTime);
            }
            result.add(bean);
        }
        // App ids are registered here because this fragment does not override refreshList or
        // appendList.
        GameSubscribeManager.getInstance().addAppIds(list);
        return result;
    }

    @Override
    protected void onListData(List<EntitySimpleAppInfoBean> list) {
        super.onListData(insertDateHeaders(list));
    }

    @Override
    protected BaseRequest createRequest() {
        return new SubscribeRecentListRequest(this.mContext, page, 10, listCallback);
    }

    @Override
    public String getPageName() {
        return "GameSubscribeRecentGroupFragment";
    }
}
