package com.garnorio.market.fragment.points;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.user.WeekRankAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.user.UserRankBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.protocol.PageRequest;


/**
 * This week's most active users ("v3.userRank.week"), one list.
 */
public class ActiveRankFragment extends RecyclerListFragment<UserRankBean> {

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new WeekRankAdapter();
    }

    @Override
    protected BaseRequest createRequest() {
        return new PageRequest<UserRankBean>(mContext, page, 20, pageCallback) {
            @Override
            protected String getMethod() {
                return "v3.userRank.week";
            }
        };
    }

    @Override
    public String getPageName() {
        return "ActiveRankFragment";
    }
}
