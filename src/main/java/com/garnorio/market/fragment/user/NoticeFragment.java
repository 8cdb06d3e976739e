package com.garnorio.market.fragment.user;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.user.BulletinAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.user.BulletinBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * All notices of the user centre, newest first as the server sends them.
 */
public class NoticeFragment extends RecyclerListFragment<BulletinBean> {

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new BulletinAdapter();
    }

    @Override
    protected BaseRequest createRequest() {
        return new PageRequest<BulletinBean>(mContext, page, 20, pageCallback) {
            @Override
            protected String getMethod() {
                return "v3.bulletin.list";
            }
        };
    }

    @Override
    public String getPageName() {
        return "NoticeFragment";
    }
}
