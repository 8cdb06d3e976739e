/*
 * Pages through a user's collections ten at a time, with pull refresh off and no dividers. The
 * host sets userId, ownSpace and pageType before loading. userId goes into every SetListRequest,
 * ownSpace controls the statistics and the visit request, and pageType picks the empty text and
 * the click event. Clicking a row opens the collection's detail screen.
 */
package com.garnorio.market.user.myset;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.set.MySetAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.user.set.SetBean;
import com.garnorio.market.network.request.set.SetVisitRequest;
import com.garnorio.market.network.request.set.SetListRequest;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.SetModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 描述：合集列表
 */
public class MySetListFragment extends RecyclerListFragment<SetBean> {

    /**
     * 用户id
     **/
    private String userId;

    /**
     * 是否是自己的空间
     **/
    private boolean ownSpace = false;

    /**
     * 页面类型
     **/
    private int pageType = 100;

    /**
     * 设置用户id
     *
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 设置页面类型
     *
     * @param pageType
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * 设置是否是自己的空间
     *
     * @param ownSpace
     */
    public void setOwnSpace(boolean ownSpace) {
        this.ownSpace = ownSpace;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        setRefreshEnabled(false);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_white));
        recyclerView.setDividerHeightPx(0);
        // Routes row clicks to onItemClick below.
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        if (ownSpace) {
            StatisticsUtils.onEvent("30_我的合集_合集详情");
        }
    }

    @Override
    protected BaseRecyclerAdapter<SetBean> createAdapter() {
        return new MySetAdapter();
    }

    @Override
    protected void onAttached(Context context) {
        // Starts at page 1 with listCallback. Later pages come from loadNextIfNeeded with
        // loadCallback.
        addRequest(new SetListRequest(context, userId, 1, 10, listCallback));
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        addRequest(new SetListRequest(mContext, userId, page, 10, loadCallback));
    }

    @Override
    protected CharSequence getEmptyText() {
        // 101 gives the other-user text. 100 (the default) and any other value give the own-list
        // text.
        if (pageType == 101) {
            return getString(R.string.text_ta_set_no_data);
        }
        return getString(R.string.text_my_set_no_data);
    }

    @Override
    public void onItemClick(int position) {
        // Accepts positions 0 to size - 1 only. With 3 rows, positions 0, 1 and 2 open a detail,
        // while 3 or -1 do nothing; an empty list accepts none.
        if (position >= 0 && position <= dataList.size() - 1) {
            SetBean setBean = dataList.get(position);
            SetModuleUtils.startSetDetailActivity(getContext(), setBean.id, setBean.title, ownSpace);
            // 非本人的合集时发起请求
            if (!ownSpace && !userId.equals(setBean.userId)) {
                SetVisitRequest request = new SetVisitRequest(getContext(), setBean.id, null);
                request.execute();
            }
            // 102 logs the personal-space event. 100 logs nothing.
            if (pageType == 101) {
                StatisticsUtils.onEvent("30_TA的空间_合集详情");
            } else if (pageType == 102) {
                StatisticsUtils.onEvent("30_个人空间_合集详情");
            }
        }
    }

    @Override
    public String getPageName() {
        return "我的合集";
    }
}
