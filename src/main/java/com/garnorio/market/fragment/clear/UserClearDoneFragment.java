/*
 * Screen shown after a cleanup: a header telling how much was cleaned sits above a paged list of
 * recommended apps. onRecyclerViewReady creates the header and initData writes its text, so
 * initData relies on the header already existing. onAttached loads the first 50 apps in one
 * request and sets page so that loadNextIfNeeded continues with pages of 10. Each page is appended
 * to the base class's dataList and the adapter is told about the inserted range.
 */
package com.garnorio.market.fragment.clear;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.clear.ClearDoneAdapter;
import com.garnorio.market.app.clear.UserClearActivity;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.clear.ClearRecommendAppsRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.widget.clear.UserClearListHeader;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 垃圾清理完成界面
 */
public class UserClearDoneFragment extends RecyclerListFragment<EntitySimpleAppInfoBean> {

    /**
     * 恭喜头部
     */
    private UserClearListHeader header;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Delegates to createListAdapter, which is public so a subclass can swap the adapter.
        return createListAdapter();
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);

        // 创建恭喜头部
        header = (UserClearListHeader) LayoutInflater.from(getContext()).inflate(R.layout.layout_user_clear_list_header, null);
        header.setDoneMode();

        // 添加头部局
        recyclerView.addHeaderView(header);
    }

    /**
     * 创建适配器
     */
    public ClearDoneAdapter createListAdapter() {
        return new ClearDoneAdapter();
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // getArguments must not be null; a missing size reads as 0, which gives the 你刚刚清理过
        // message.
        long clearSize = bundle.getLong("EXTRA_NAME_CLEAR_SIZE");
        if (clearSize > 0) {
            String[] sizeArray = UserClearActivity.formatSize(clearSize);
            // The first two parts returned by formatSize are joined between 清理 and 垃圾.
            header.setSize("清理" + sizeArray[0] + sizeArray[1] + "垃圾");
        } else {
            header.setSize("你刚刚清理过哦，休息一下吧");
        }
    }

    @Override
    protected void onAttached(Context context) {
        // Loading is hidden and the footer shown at once, so the header stays visible while the
        // first request runs.
        onHide();
        setFooterState(true);
        addRequest(new ClearRecommendAppsRequest(getContext(), 1, 50, new NetworkCallback() {

            @Override
            public void onSuccess(Object data) {
                ResponseData responseData = (ResponseData) data;
                List<EntitySimpleAppInfoBean> dataList = (List<EntitySimpleAppInfoBean>) responseData.data;

                int dataSize = dataList.size();
                // The first load replaces any earlier items rather than appending.
                UserClearDoneFragment.this.dataList.clear();
                UserClearDoneFragment.this.dataList.addAll(dataList);
                adapter.notifyDataSetChanged();
                attachScrollListener(false);

                refreshEmptyState();

                // After the first load the next request is the first page of 10 that follows the
                // 50 items already loaded.
                page = 50 / 10 + 1;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                onLoadFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setFooterState(false);
            }
        }));
    }

    @Override
    protected void loadNextIfNeeded() {
        addRequest(new ClearRecommendAppsRequest(getContext(), page, 10, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseData responseData = (ResponseData) data;
                List<EntitySimpleAppInfoBean> dataList = (List<EntitySimpleAppInfoBean>) responseData.data;

                int dataSize = dataList.size();
                UserClearDoneFragment.this.dataList.addAll(dataList);
                // Only the appended range is notified: with 50 items and 10 new ones, the insert
                // starts at 60 - 10 = 50 for 10 items.
                adapter.notifyItemRangeInserted(UserClearDoneFragment.this.dataList.size() - dataSize, dataSize);
                // Passes true when a page does not hold exactly 10 items, e.g. 7, which the list
                // takes as its last page.
                detachScrollListener(10 != dataSize);
                onHide();
                // page advances only on success, so a failed page is asked for again next time.
                page += 1;
            }

            @Override
            public void onFinish() {
                setFooterState(false);;
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }
    @Override
    public String getPageName() {
        return "UserClearDoneFragment";
    }

    @Override
    protected int getLoadingId() {
        return R.id.layout_recycleview_pull;
    }
}
