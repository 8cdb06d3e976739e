/*
 * Lists the fans of a given user, using UserFansAdapter in a pull-to-refresh list with no
 * dividers. The user id held in keyword is handed to the adapter and to each FansRequest. Requests
 * fetch 10 users per page: page 1 into listCallback once attached, and the current page into
 * loadCallback for each further load.
 */
package com.garnorio.market.user.follow;

import android.content.Context;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.user.UserFansAdapter;
import com.garnorio.market.bean.user.EntityUserFansBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.request.user.relation.FansRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 我的粉丝fragment
 */

public class MyFansFragment extends RecyclerListFragment<EntityUserFansBean> {


    /**
     * The user whose fans are shown. Set it through setKeyword before the adapter is created and
     * before attach, because both read it at that time.
     */
    private String keyword;

    @Override
    protected BaseRecyclerAdapter<EntityUserFansBean> createAdapter() {
        return new UserFansAdapter().setUserId(keyword);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setDividerHeight(0.0F);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        FansRequest userFansRequest = new FansRequest(context, keyword, 1, 10, listCallback);
        requestData(userFansRequest);
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_fans);
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        FansRequest userFansRequest = new FansRequest(mContext, keyword, page, 10, loadCallback);
        requestData(userFansRequest);
    }

    @Override
    protected int getNoDataImageId() {
        // Uses the same empty-state image as the list of followed users.
        return R.drawable.ic_loading_no_focus;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "MyFansFragment";
    }
}
