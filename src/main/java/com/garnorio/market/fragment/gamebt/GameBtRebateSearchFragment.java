/*
 * Search list for choosing a rebate game. The full game list is fetched once and kept in a static
 * field shared by every instance. filterGames narrows that list on the client by a substring match
 * on the title. The list starts hidden; filterGames shows it, stores the keyword, and then either
 * filters at once or starts the load. A successful load runs the filter with the keyword current
 * at that time. onAttached also loads or filters, so the data can be ready before the first
 * search.
 */
package com.garnorio.market.fragment.gamebt;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.BtRebateSearchAdapter;
import com.garnorio.market.bean.game.GameBtRebateSearchBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.game.rebate.ProtocolGameBtRebateGameList;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 游戏返利搜索fragment
 */

public class GameBtRebateSearchFragment extends RecyclerListFragment<GameBtRebateSearchBean> {

    /**
     * Stays for the life of the process. It is null until a load succeeds, and remains null after
     * a failed load.
     */
    private static List<GameBtRebateSearchBean> allGames = null;
    private String keyWord;
    private BtRebateSearchAdapter searchAdapter;


    @Override
    public BaseRecyclerAdapter<?> createAdapter() {
        searchAdapter = new BtRebateSearchAdapter();
        return searchAdapter;
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        recyclerView.setDividerHeight(0f);
    }

    @Override
    protected void initData() {
        super.initData();
        // The list stays hidden until the first filterGames call shows it.
        onHide();
    }

    @Override
    protected void onAttached(Context context) {
        if (allGames == null) {
            NetworkCallback loadCallback = new NetworkCallback() {

                @Override
                public void onSuccess(Object responseObject) {
                    super.onSuccess(responseObject);
                    ResponseData responseData = (ResponseData) responseObject;
                    // A new list replaces any earlier one before the response items are copied in.
                    allGames = new ArrayList<>();
                    allGames.addAll((Collection) responseData.data);
                    // 执行过滤
                    applyFilter(keyWord);
                }

                @Override
                public void onFailure(int responseCode, String responseMsg) {
                    super.onFailure(responseCode, responseMsg);
                    // The failure view is shown only if a search was already requested. allGames stays
                    // null, so the next filterGames tries the load again.
                    if (keyWord != null) {
                        onLoadFail();
                    }
                }
            };
            ProtocolGameBtRebateGameList protocol = new ProtocolGameBtRebateGameList(activity, loadCallback);
            addRequest(protocol);
        } else {
            applyFilter(keyWord);
        }
    }

    public void filterGames(String keyword) {
        onShow();
        this.keyWord = keyword;
        dataList.clear();
        if (allGames == null) {
            // Runs the load path of onAttached again; its success filters with the keyword stored
            // just above.
            onAttached(activity);
        } else {
            applyFilter(keyword);
        }

    }

    private void applyFilter(String keyword) {
        searchAdapter.setKeyword(keyword);
        dataList.clear();
        // An empty or null keyword keeps every game. Otherwise String.contains decides, which is
        // case-sensitive: "ab" matches "Xabc" but not "AB".
        if (!TextUtils.isEmpty(keyword)) {
            for (GameBtRebateSearchBean bean : allGames) {
                if (bean.title.contains(keyword)) {
                    dataList.add(bean);
                }
            }
        } else {
            dataList.addAll(allGames);
        }
        searchAdapter.notifyDataSetChanged();
        // Shows the empty text when no title matches.
        refreshEmptyState();
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_no_game_bt_rebate_search);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview;
    }


    @Override
    public String getPageName() {
        return "GameListFragment";
    }
}
