/*
 * Lists game trade coupons 10 per page in one of two modes, chosen by setClickToSearch before the
 * view is built. With the flag set, tapping the search bar opens a separate coupon search page and
 * the fragment loads right away. Without it, the bar passes typed keywords to onSearch, and
 * nothing loads until a keyword arrives.
 */
package com.garnorio.market.fragment.game;

import android.content.Context;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.game.GameCouponAdapter;
import com.garnorio.market.bean.game.coupon.GameCouponBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.protocols.game.coupon.GameCouponSearchRequest;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.custom.CustomSearchLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏交易礼券搜索
 */

public class GameTradeCouponFragment extends RecyclerListFragment<GameCouponBean> implements CustomSearchLayout.CustomSearchAction {

    private CustomSearchLayout searchLayout;

    /**
     * Starts empty, so a first search for an empty string is ignored.
     */
    private String keyword = "";

    private boolean clickToSearch;

    public void setClickToSearch(boolean clickToSearch) {
        this.clickToSearch = clickToSearch;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_coupon_search;
    }

    @Override
    public String getPageName() {
        return "GameTradeCouponFragment";
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new GameCouponAdapter();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        searchLayout = view.findViewById(R.id.layout_search);

        // The mode is read when initView runs; changing clickToSearch later does not rewire the
        // search bar.
        if (clickToSearch) {
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameModuleUtils.startGameCouponSearchActivity(mContext);
                }
            });
        } else {
            searchLayout.setCustomSearchAction(this);
        }
        searchLayout.setSearchHit(R.string.hint_coupon_search);
        recyclerView.setDividerHeight(0);
    }

    @Override
    protected void onAttached(Context context) {
        if (clickToSearch) {
            super.onAttached(context);
        } else {
            // In search mode the first attach only shows a prompt. Setting the flag makes the next
            // onAttached, the one onSearch makes, load through super.onAttached.
            onNoDataTextChanged(getString(R.string.nodata_search));
            clickToSearch = true;
        }
    }

    @Override
    protected BaseRequest createRequest() {
        // Uses the current keyword, which onSearch sets before reloading.
        return new GameCouponSearchRequest(mContext, keyword, page, 10, listCallback);
    }

    @Override
    public void onSearch(String keyword, boolean isClick) {
        // Only typed changes trigger a search; click events from the search bar are ignored here.
        if (!isClick) {
            if (keyword.equals(this.keyword))
                return;
            this.keyword = keyword;
            dataList.clear();
            detachScrollListener(true);
            adapter.notifyDataSetChanged();
            onShow();
            onAttached(mContext);
        }
    }

    @Override
    public boolean hasContent() {
        // Always reports content, whatever the list holds.
        return true;
    }

}
