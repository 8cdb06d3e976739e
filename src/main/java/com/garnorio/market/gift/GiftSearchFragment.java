/*
 * Gift search results below a search bar. onAttached runs the first-page search for the current
 * keyword, or hides the list when there is none, and loadNextIfNeeded fetches later pages with the
 * same keyword. A new search from the bar stores the keyword, resets the page through onPreRefresh
 * and onShow, then runs onAttached again.
 */
package com.garnorio.market.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.search.GiftSearchRequest;
import com.garnorio.market.widget.custom.CustomSearchLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 礼包搜索结果
 */
public class GiftSearchFragment extends GiftBaseFragment implements CustomSearchLayout.CustomSearchAction {

    private String keyword;
    // 搜索布局
    private CustomSearchLayout searchLayout;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView view) {
        super.onRecyclerViewReady(view);
        view.setBackgroundResource(R.color.common_white);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        searchLayout = (CustomSearchLayout) view.findViewById(R.id.layout_search);
        searchLayout.setCustomSearchAction(this);
    }

    @Override
    protected void onShowAfterLoad() {
        // The keyword given through setKeyword is put into the search box once the page has
        // loaded, together with the gift search hint.
        searchLayout.setCustomSearchAction(this);
        searchLayout.setSearchHit(R.string.hint_gift_search);
        searchLayout.setSearchText(keyword);
    }

    @Override
    protected void onAttached(Context context) {
        // Every first load starts from page one; a null or empty keyword sends no request and only
        // calls onHide.
        page = 1;
        if (TextUtils.isEmpty(keyword)) {
            onHide();
        } else {
            BaseRequest request = new GiftSearchRequest(this.mContext, keyword, page, 10, listCallback);
            addRequest(request);
        }
    }

    @Override
    protected void dispatchListLoaded(List<EntityGiftBean> list) {
        super.dispatchListLoaded(list);
    }

    @Override
    protected void loadNextIfNeeded() {
        // Later pages use loadCallback, while the first page in onAttached uses listCallback.
        BaseRequest request = new GiftSearchRequest(this.mContext, keyword, page, 10, this.loadCallback);
        addRequest(request);
    }

    @Override
    public void onSearch(String key, boolean fromKeywordSearch) {
        keyword = key;
        onPreRefresh();
        onShow();
        onAttached(this.mContext);
    }

    @Override
    protected int getNoDataImageId() {
        return R.drawable.ic_loading_no_gift;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public String getPageName() {
        return "GiftSearchFragment";
    }
}
