package com.garnorio.market.fragment.user.wallet;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.user.ChangeLogAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.user.ChangeLogBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * A wallet record list (CC changes, points changes, consume record), read page by page from the
 * api method given with setApi. The consume record shows amounts of money, the others counts.
 */
public class ChangeLogFragment extends RecyclerListFragment<ChangeLogBean> {

    private String api;
    private boolean consumeRecord;
    private String emptyText;
    private boolean refreshEnabled = true;

    public void setApi(String api) {
        this.api = api;
    }

    /** Text shown when the list is empty (null: the default). */
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    @Override
    protected CharSequence getEmptyText() {
        return emptyText != null ? emptyText : super.getEmptyText();
    }

    public void setConsumeRecord(boolean consumeRecord) {
        this.consumeRecord = consumeRecord;
    }

    /** Whether pull-to-refresh is offered (off when the page refreshes the list itself). */
    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshEnabled);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshEnabled);
        }
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new ChangeLogAdapter().setShowMoney(consumeRecord).setShowNum(!consumeRecord);
    }

    @Override
    protected BaseRequest createRequest() {
        return new PageRequest<ChangeLogBean>(mContext, page, 10, pageCallback) {
            @Override
            protected String getMethod() {
                return api;
            }
        };
    }

    @Override
    public String getPageName() {
        return "ChangeLogFragment";
    }
}
