/*
 * Shows the goods of one points-shop category in a two-column grid, requesting ten per page for
 * categoryId. When a first page is handed in through setCategory, it is shown directly instead of
 * being requested. Tapping a good starts a points exchange, and the list is reloaded when that
 * call finishes.
 */
package com.garnorio.market.fragment.points;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.find.PointGoodAdapter;
import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.helper.PointsExchangeHelper;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.user.points.PointsGoodListRequest;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 积分商城页面
 */
public class PointShopFragment extends RecyclerListFragment<EntityPointsGoodBean> implements PointGoodAdapter.OnGoodClickListener {

    /**
     * Passed to the goods request, and null unless setCategoryId is called.
     */
    private String categoryId;
    private String categoryName;
    /**
     * A preloaded first page; when it is set, onAttached shows it without calling
     * super.onAttached.
     */
    private GameListPageBean category;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategory(GameListPageBean category) {
        this.category = category;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        // GridLayoutManager is a LinearLayoutManager subclass, so two columns fit the base return
        // type.
        return new GridLayoutManager(activity, 2);
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        int padding = DensityUtils.dip2px(activity,6);
        // Side padding is 6dp converted by DensityUtils, while the top 10 and the divider sizes of
        // 7 are passed without conversion.
        recyclerView.setPadding(padding,10,padding,0);
        recyclerView.setDividerWidth(7);
        recyclerView.setDividerHeight(7);
        // Clearing both drawables leaves the divider gaps without lines.
        recyclerView.setHorizontalDrawable(null);
        recyclerView.setVerticalDrawable(null);
        recyclerView.setBackgroundResource(R.color.common_white);
    }

    @Override
    public int getLoadingId() {
        return R.id.layout_recycleview_pull;
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        PointGoodAdapter pointGoodAdapter = new PointGoodAdapter();
        pointGoodAdapter.setOnGoodClickListener(this);
        return pointGoodAdapter;
    }

    @Override
    public BaseFragment setContext(Context context) {
        // categoryName is read here for the event name, so setCategoryName has to be called first.
        // With no name set, the event ends in "null".
        StatisticsUtils.onEvent("30_积分商城_分类_" + categoryName);
        return super.setContext(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    protected void onAttached(Context context) {
        // With a preloaded page, the fragment skips both super.onAttached and onLoadFinished.
        // Otherwise onLoadFinished runs after super.onAttached, as a hook that does nothing here.
        if (category != null) {
            onPageLoaded(category);
        } else {
            super.onAttached(context);
            onLoadFinished();
        }
    }

    protected void onLoadFinished() {
    }

    @Override
    protected BaseRequest createRequest() {
        return new PointsGoodListRequest(activity, categoryId, page, 10, listCallback);
    }

    @Override
    public String getPageName() {
        return "PointShopFragment";
    }

    @Override
    public void onGoodClick(EntityPointsGoodBean goodBean) {
        // onStart calls search with the loading text, and onFinish reloads the list.
        PointsExchangeHelper.exchange(getContext(), goodBean, new NetworkCallback() {
            @Override
            public void onStart() {
                super.onStart();
                search(getResources().getString(R.string.dlg_loading));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                reloadPage();
            }
        });
    }
}
