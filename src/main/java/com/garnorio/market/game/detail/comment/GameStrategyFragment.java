/*
 * Lists strategy articles for one game below a header that holds a search entry and a grid of
 * category tags. The first load sends one category request whose result fills both the tags and
 * the first page. Tapping a different tag clears the list and requests page 1 of that category,
 * and scrolling fetches further pages for the selected category. These paths share
 * selectedCategory, dataList and page, and showStrategyList always replaces the list and sets page
 * to 2. gameDetailBean must be set before data loads, because each request and the search click
 * read its appId.
 */
package com.garnorio.market.game.detail.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.StrategyAdapter;
import com.garnorio.market.bean.category.CategoryResultBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailStrategyItemBean;
import com.garnorio.market.bean.gamedetail.GameDetailTagBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.detail.StrategyCategoryRequest;
import com.garnorio.market.network.request.game.strategy.StrategyListRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.tags.GameDetailCategoryTagsGridView;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 名称：游戏详情攻略fragment
 */
public class GameStrategyFragment extends BaseGameDetailListFragment<EntityGameDetailStrategyItemBean> implements GameDetailCategoryTagsGridView.CategoryClickListener {
    // 外部实体类
    private EntityGameDetailBean gameDetailBean;

    // 当前选择分类
    private String selectedCategory;

    // 根布局
    private ViewGroup rootView;

    // 标签布局
    private GameDetailCategoryTagsGridView tagsView;

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // The header is inflated here and added to the list, so tagsView only exists after this
        // callback; showCategoryTags relies on it being non-null.
        rootView = (ViewGroup) ViewUtils.inflate(hostContext, R.layout.fragment_game_detail_strategy);
        rootView.findViewById(R.id.fragment_game_detail_strategy_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game id is read when the click happens, not when the header is built, so a
                // later setGameDetailBean call is honoured.
                GameModuleUtils.startGameStrategySearchActivity(hostContext, String.valueOf(gameDetailBean.appId));
            }
        });
        tagsView = (GameDetailCategoryTagsGridView) rootView.findViewById(R.id.fragment_game_detail_strategy_tags);
        recyclerView.setHasTopLine(false);
        recyclerView.addHeaderView(rootView);
        int paddingH = getResources().getDimensionPixelOffset(R.dimen.common_margin);
        recyclerView.setHorizontalPadding(paddingH, paddingH);
        recyclerView.setBackgroundResource(R.color.common_white);
        // The bottom padding is negative half a dip converted to pixels, which lets content extend
        // that far past the bottom edge; the horizontal padding set above uses the common margin
        // on both sides.
        recyclerView.setPadding(0, 0, 0, -DensityUtils.dip2px(getContext(), 0.5f));
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new StrategyAdapter();
    }

    @Override
    protected void loadData(Context context) {
        super.loadData(context);

        // One category request returns both the tag list and the first strategy page. gameDetailBean
        // must already be set here, or reading appId throws NullPointerException.
        new StrategyCategoryRequest(hostContext, String.valueOf(gameDetailBean.appId), new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData mResponseData = (ResponseData) data;
                // The tags are shown before the list, so selectedCategory is reset to "" and the
                // tag listener is in place before the first page appears.
                showCategoryTags(((CategoryResultBean) mResponseData.data).tags);
                showStrategyList(((CategoryResultBean) mResponseData.data).strategies);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Any failure of the combined request shows the load-failed state, and neither
                // tags nor strategies are shown.
                showLoadFail();
            }
        }).execute();
    }


    /**
     * 攻略列表列表
     *
     * @param list
     */
    private void showStrategyList(List<EntityGameDetailStrategyItemBean> list) {
        // The list is replaced, not appended, so this serves both the first load and a category
        // switch. A null list throws NullPointerException at addAll.
        dataList.clear();
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
        hideLoadingLayout();
        // More pages are assumed only when a full page of 10 arrived, for example 10 items enable
        // load-more and 7 items disable it.
        setHasMore(10 == list.size());
        // Page 1 has just been shown, so the next loadMore asks for page 2.
        page = 2;
    }

    /**
     * 分类标签列表
     *
     * @param list
     */
    private void showCategoryTags(List<GameDetailTagBean> list) {
        // An empty string stands for no chosen category and is what the category request returns
        // the first page for; onCategorySelected compares against it, so it must be set before any
        // tag can be tapped.
        selectedCategory = "";
        tagsView.setEntityGameDetailStrategyBean(list);
        tagsView.setCateGoryTagsGridViewAction(this);
    }

    @Override
    public void onCategorySelected(int position, GameDetailTagBean gameDetailTag) {
        String categoryId = gameDetailTag.id;
        // Tapping the tag that is already selected does not reload, but the selection highlight is
        // still updated below. If no tags were shown yet, selectedCategory is null and this throws
        // NullPointerException.
        if (!selectedCategory.equals(categoryId)) {
            selectedCategory = categoryId;
            loadStrategyByCategory();
        }
        tagsView.setSelection(position);
    }

    public void setGameDetailBean(EntityGameDetailBean gameDetailBean) {
        this.gameDetailBean = gameDetailBean;
    }

    /**
     * 根据分类更新专区
     */
    private void loadStrategyByCategory() {
        // 清空原有数据
        resetLoadMore();
        // The old items are cleared and the footer hidden before the loading view appears, so no
        // stale rows or load-more footer show while the new category loads.
        dataList.clear();
        setFooterHidden(true);
        adapter.notifyDataSetChanged();

        //展开loading
        showLoading();
        //请求更新数据
        addRequest(new StrategyListRequest(
                hostContext,
                String.valueOf(gameDetailBean.appId), selectedCategory, "",
                1,
                10, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData mResponseData = (ResponseData) data;
                // The result goes through showStrategyList, which resets page to 2 and recomputes
                // whether more pages exist for the new category.
                showStrategyList((List<EntityGameDetailStrategyItemBean>) mResponseData.data);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showLoadFail();
            }
        }));
    }

    /**
     * 加载更多
     */
    @Override
    protected void loadMore() {
        // The request uses the page field, which showStrategyList set to 2 after the first page,
        // and the current selectedCategory, so scrolling continues within the chosen category.
        super.loadMore();
        addRequest(new StrategyListRequest(
                hostContext,
                String.valueOf(gameDetailBean.appId), selectedCategory, "",
                page,
                10, loadCallback));
    }

    @Override
    public String getTitle() {
        return "GameDetailStrategyFragment";
    }

    @Override
    public int getEmptyImageId() {
        return rootView.getHeight();
    }
}
