package com.garnorio.market.fragment.points;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.user.ExpRankAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.user.ExpRankUserBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.protocol.PageRequest;


/**
 * Total ranking of users by experience (all time) ("v3.userRank.total"), one list.
 */
public class TotalRankFragment extends RecyclerListFragment<ExpRankUserBean> {

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new ExpRankAdapter();
    }

    @Override
    protected BaseRequest createRequest() {
        return new PageRequest<ExpRankUserBean>(mContext, page, 20, pageCallback) {
            @Override
            protected String getMethod() {
                return "v3.userRank.total";
            }
        };
    }

    @Override
    public String getPageName() {
        return "TotalRankFragment";
    }
}
