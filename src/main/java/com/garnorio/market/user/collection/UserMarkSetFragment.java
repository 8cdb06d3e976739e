/*
 * Lists bookmarked sets in a white pull-to-refresh list through MarkSetAdapter, and opens a set's
 * detail page when a row is tapped. Data comes from SetBookmarkRequest in pages of 10: page 1 into
 * listCallback on attach, then the current page into loadCallback for each further load. Taps
 * reach onItemClick by position, which is looked up in the shared dataList.
 */
package com.garnorio.market.user.collection;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemClickListener;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.set.MarkSetAdapter;
import com.garnorio.market.bean.user.set.SetBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.request.set.SetBookmarkRequest;
import com.garnorio.market.utils.startactivity.SetModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 合集游戏类型
 */
public class UserMarkSetFragment extends RecyclerListFragment<SetBean> implements OnItemClickListener {

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_white));
        // Runs after super.initView, so the adapter from createAdapter already exists when the
        // action listener is attached.
        adapter.setOnItemActionListener((OnItemActionListener) this);
    }

    @Override
    protected BaseRecyclerAdapter<SetBean> createAdapter() {
        return new MarkSetAdapter().setOnItemClickListener(this);
    }

    @Override
    protected void onAttached(Context context) {
        SetBookmarkRequest setBookmarkRequest = new SetBookmarkRequest(context, 1, 10, listCallback);
        requestData(setBookmarkRequest);
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        SetBookmarkRequest setBookmarkRequest = new SetBookmarkRequest(mContext, page, 10, loadCallback);
        requestData(setBookmarkRequest);
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_user_collection_set);
    }

    @Override
    public void onItemClick(int position) {
        // Guards the index. With an empty list, size()-1 is -1, so no position passes and nothing
        // opens. With 3 rows, only 0, 1 and 2 pass.
        if (position >= 0 && position <= dataList.size() - 1) {
            SetBean setBean = dataList.get(position);
            // 跳转到详情
            SetModuleUtils.startSetDetailActivity(getContext(), setBean.id, setBean.title);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "我的收藏-合集";
    }
}
