/*
 * Shows paged game search results for searchKeyword from one source, chosen by the inherited
 * keyword field: a Baidu request for "baidu", a UC request for "uc", and the app's own
 * GameSearchRequest otherwise. On attach it shows loading and requests page 1 with 10 items.
 * loadNextIfNeeded fetches later pages with the base class page counter, and both paths drop
 * restricted apps before items reach the list. A parent marks shown results stale through
 * cacheEnabled and setSearchKeyword, and the next lazyLoad resets the load state so the base class
 * loads again. The adapter's eventTag is kept equal to searchKeyword.
 */
package com.garnorio.market.gamesearch;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.HorizontalInfoAdapter;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.fragment.game.GameListFragment;
import com.garnorio.market.helper.DownloadPermissionManager;
import com.garnorio.market.helper.ResourceShareHelper;
import com.garnorio.market.network.protocol.search.BaiduSearchRequest;
import com.garnorio.market.network.protocol.search.GameSearchRequest;
import com.garnorio.market.network.protocol.search.UcSearchRequest;
import com.garnorio.market.spantext.ColoredTextBuilder;
import com.garnorio.market.spantext.OnSpanClickListener;
import com.garnorio.market.spantext.TextLinkSpan;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面更多Fragment(多来源)
 *
 */
public class GameSearchMoreFragment extends GameListFragment {

    /**
     * 关键词2
     */
    private String searchKeyword;

    /**
     * false: the shown result is stale (a new keyword was set), so the next lazyLoad searches again.
     */
    public boolean cacheEnabled = true;

    @Override
    public void lazyLoad(Context context) {
        if (!cacheEnabled) {
            // The flag is set back to true first, so only the first lazyLoad after a keyword
            // change reloads; later tab switches keep the shown list.
            cacheEnabled = true;
            resetLoadState();
        }
        super.lazyLoad(context);
    }


    /**
     * keyword (from the base class) picks the source: "baidu", "uc", or anything else for the own
     * search; searchKeyword is the text searched. Returns this for chaining.
     */
    public GameSearchMoreFragment setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        // The adapter may not exist yet; createAdapter copies searchKeyword in that case.
        if (this.adapter != null) {
            ((HorizontalInfoAdapter) this.adapter).eventTag = searchKeyword;
        }
        detachScrollListener(true);
        return this;
    }

    @Override
    public BaseRecyclerAdapter<?> createAdapter() {
        HorizontalInfoAdapter adapter = (HorizontalInfoAdapter) super.createAdapter();
        adapter.setSelectMode(true);
        adapter.eventTag = searchKeyword;
        // Rank numbers show only for the own source; for "baidu" and "uc" showRank is false.
        adapter.showRank = !"baidu".equals(keyword) && !"uc".equals(keyword);
        return adapter;
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        recyclerView.setBackgroundResource(0);
    }

    @Override
    protected void onShowAfterLoad() {
        super.onShowAfterLoad();
        if (TextUtils.isEmpty(keyword)) {
            // Only the own source, whose keyword is empty, gets this call; its empty text is the
            // hint with clickable spans built in getEmptyText.
            setNoDataMovement();
        }
        loadingLayout.setBackgroundResource(0);
    }

    @Override
    protected void onAttached(Context context) {
        // super.onAttached is not called; the first request is the search for searchKeyword below.
        onShow();
        detachScrollListener(true);
        // Uses the searchKeyword set through setSearchKeyword before attach.
        search(searchKeyword);
    }

    /**
     * 处理搜索
     */
    public void search(String keyword) {
        this.searchKeyword = keyword;
        // 搜索更多需要将原有列表清空
        dataList.clear();
        adapter.notifyDataSetChanged();

        // 补充关键词
        ((HorizontalInfoAdapter) this.adapter).eventTag = searchKeyword;
        // 重置页号，发起请求
        if ("baidu".equals(this.keyword)) {
            // Example: with keyword "uc" and searchKeyword "chess", a UcSearchRequest for page 1
            // with size 10 is sent. The first page is answered on listCallback, while later pages
            // use loadCallback in loadNextIfNeeded.
            addRequest(new BaiduSearchRequest(activity, 1, 10, listCallback).setKeyword(searchKeyword));
        } else if ("uc".equals(this.keyword)) {
            addRequest(new UcSearchRequest(activity, 1, 10, listCallback).setKeyword(searchKeyword));
        } else {
            addRequest(new GameSearchRequest(activity, searchKeyword, 1, 10, listCallback));
        }

    }

    @Override
    protected void loadNextIfNeeded() {
        // 加载下一页
        if ("baidu".equals(this.keyword)) {
            // page comes from the base class. The source choice here must match the one in search,
            // or later pages would come from a different source than the first.
            addRequest(new BaiduSearchRequest(activity, page, 10, loadCallback).setKeyword(searchKeyword));
        } else if ("uc".equals(this.keyword)) {
            addRequest(new UcSearchRequest(activity, page, 10, loadCallback).setKeyword(searchKeyword));
        } else {
            addRequest(new GameSearchRequest(activity, searchKeyword, page, 10, loadCallback));
        }

    }

    @Override
    protected void dispatchListLoaded(List<EntitySimpleAppInfoBean> dataList) {
        List<EntitySimpleAppInfoBean> tempList = new ArrayList<>();
        // 过滤不可用的列表项
        for (EntitySimpleAppInfoBean itemBean : dataList) {
            // Filtering happens after the server has filled the page, so a page of 10 can show
            // fewer rows, or none at all.
            if (!DownloadPermissionManager.getInstance().isRestricted(itemBean.appId)) {
                tempList.add(itemBean);
            }
        }
        super.dispatchListLoaded(tempList);
    }

    @Override
    protected void appendList(List<EntitySimpleAppInfoBean> newList) {
        List<EntitySimpleAppInfoBean> tempList = new ArrayList<>();
        // 过滤不可用的列表项
        for (EntitySimpleAppInfoBean itemBean : newList) {
            // Same restriction filter as dispatchListLoaded, applied to appended pages so later
            // pages can't bring back restricted apps.
            if (!DownloadPermissionManager.getInstance().isRestricted(itemBean.appId)) {
                tempList.add(itemBean);
            }
        }
        super.appendList(tempList);
    }

    @Override
    protected CharSequence getEmptyText() {
        // Own source: the not-found hint links to resource sharing and to the wish page, each
        // logging a statistics event first. Other sources fall through to a plain no-result
        // string.
        if (TextUtils.isEmpty(keyword)) {
            return ColoredTextBuilder.buildNotFoundHint(new OnSpanClickListener() {
                @Override
                public void onSpanClick(TextLinkSpan textLinkSpan) {
                    StatisticsUtils.onEvent("30_搜索_资源分享");
                    // 资源分享
                    ResourceShareHelper.startShare(activity);
                }
            }, new OnSpanClickListener() {
                @Override
                public void onSpanClick(TextLinkSpan textLinkSpan) {
                    StatisticsUtils.onEvent("30_搜索_许愿");
                    // 破解游戏许愿
                    GameModuleUtils.startGameCrackWishActivity(activity, false);
                }
            });
        }
        return getResources().getString(R.string.nodata_no_game_search_result);
    }

    @Override
    protected int getNoDataImageId() {
        return R.drawable.ic_loading_no_search_result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview;
    }

    @Override
    public String getPageName() {
        return "GameSearchMoreFragment";
    }
}
