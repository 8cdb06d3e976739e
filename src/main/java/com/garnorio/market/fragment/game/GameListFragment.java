/*
 * Lists apps for a keyword and an extra request parameter, 10 per page, and passes stat event ids
 * to the adapter. Changing the keyword or the extra clears the list and refreshes it.
 * createRequest sends an offset equal to the rows already shown, and appendList drops items whose
 * appId already appears among the latest rows. clearBackgrounds sets a flag that the view setup
 * steps read, so it takes effect before or after the views exist.
 */
package com.garnorio.market.fragment.game;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.HorizontalInfoAdapter;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.game.TagAppListRequest;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表分类
 */

public class GameListFragment extends RecyclerListFragment<EntitySimpleAppInfoBean> {

    /**
     * Sent as the keyword of TagAppListRequest; set by setKeyword or onKeywordChanged.
     */
    protected String keyword;

    /**
     * 点击统计事件
     */
    protected String clickEventId;

    /**
     * 下载统计事件
     */
    protected String downEventId;
    /**
     * 是否清除了背景
     */
    private boolean clearBackgroundFlag = false;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "GameListFragment";
    }

    /**
     * 设置统计事件
     *
     * @param clickEventId
     * @param downEventId
     */
    public void setStatEvents(String clickEventId, String downEventId) {
        this.clickEventId = clickEventId;
        this.downEventId = downEventId;
    }

    @Override
    public void onExtraChanged(String extra) {
        // Stored even when nothing is loaded yet, so the first load uses it; a page that is
        // already loaded is cleared and fetched again at once.
        requestParam = extra;
        if (this.isLoaded()) {
            this.dataList.clear();
            adapter.notifyDataSetChanged();
            onShow();
            onRefresh();
        }
    }

    @Override
    public BaseRecyclerAdapter<?> createAdapter() {
        HorizontalInfoAdapter horizontalInfoAdapter = new HorizontalInfoAdapter();
        // The event ids are read only when the adapter is built, so setStatEvents has to be called
        // first.
        horizontalInfoAdapter.setStatEvents(clickEventId, downEventId);
        return horizontalInfoAdapter;
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        recyclerView.setDividerHeight(0);
        // Reapplies a clearBackgrounds call made before the recycler view existed.
        if (clearBackgroundFlag) {
            recyclerView.setBackgroundResource(0);
        } else {
            recyclerView.setBackgroundResource(R.color.common_white);
        }
    }

    /**
     * 清除页面背景色
     */
    public void clearBackgrounds() {
        if (recyclerView != null) {
            recyclerView.setBackgroundResource(0);
        }
        if (loadingLayout != null) {
            loadingLayout.setBackgroundResource(0);
        }
        clearBackgroundFlag = true;
    }

    @Override
    protected void initData() {
        super.initData();
        // Does the same for the loading layout, which may not have existed when clearBackgrounds
        // ran.
        if (clearBackgroundFlag) {
            loadingLayout.setBackgroundResource(0);
        }
    }

    /**
     * 当keyword变化
     *
     * @param keyword
     */
    @Override
    public void onKeywordChanged(String keyword) {
        this.keyword = keyword;
        this.dataList.clear();
        adapter.notifyDataSetChanged();
        onShow();
        onRefresh();
    }

    @Override
    public String getDefaultTip() {
        // The default tip is the current extra parameter.
        return requestParam;
    }

    @Override
    protected BaseRequest createRequest() {
        // For example, with 23 rows shown and page 3 the offset is 23; on page 0 it is 0.
        int offset = page > 0 ? dataList.size() : 0;
        TagAppListRequest request = new TagAppListRequest(mContext, keyword, page, 10, listCallback);
        request.setParam(requestParam);
        request.setOffset(offset);
        return request;
    }

    @Override
    protected void appendList(List<EntitySimpleAppInfoBean> itemList) {
        List<EntitySimpleAppInfoBean> realList = new ArrayList<>();
        // Only the last itemList.size() rows are checked for duplicates. With 20 rows and 10 new
        // items, rows 10 to 19 are compared; with fewer rows than new items, every row is
        // compared.
        int offset = dataList.size() - itemList.size();
        if (offset < 0) {
            offset = 0;
        }
        List<EntitySimpleAppInfoBean> subItems = dataList.subList(offset, dataList.size());
        for (EntitySimpleAppInfoBean entitySimpleAppInfoBean : itemList) {
            EntitySimpleAppInfoBean simpleAppInfoBean = null;
            for (EntitySimpleAppInfoBean subItem : subItems) {
                // appIds are compared with ==; a new item with a match is left out of realList.
                if (entitySimpleAppInfoBean.appId == subItem.appId) {
                    simpleAppInfoBean = entitySimpleAppInfoBean;
                    break;
                }
            }
            if (simpleAppInfoBean == null) {
                realList.add(entitySimpleAppInfoBean);
            }
        }
        super.appendList(realList);
    }

    @Override
    public boolean hasContent() {
        return dataList != null && !dataList.isEmpty();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
