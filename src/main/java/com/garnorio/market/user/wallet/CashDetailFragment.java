/*
 * Shows a paged list of cash-withdrawal records drawn by BalanceWithdrawAdapter. onAttached
 * requests page 1 into listCallback, and each loadNextIfNeeded requests the current page into
 * loadCallback, ten rows per request in both cases.
 */
package com.garnorio.market.user.wallet;

import android.content.Context;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.user.BalanceWithdrawAdapter;
import com.garnorio.market.bean.user.BalanceWithdrawBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.protocol.user.cash.CashDetailRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 兑换现金记录
 */
public class CashDetailFragment extends RecyclerListFragment<BalanceWithdrawBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cash_detail;
    }

    @Override
    protected int getLoadingId() {
        return R.id.fragment_cash_detail;
    }


    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new BalanceWithdrawAdapter();
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // The first page is fetched once the fragment is attached, and its result goes to
        // listCallback rather than the paging callback.
        addRequest(new CashDetailRequest(context, 1, 10, listCallback));
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_crash);
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        // super.loadNextIfNeeded runs first, so the request uses page as the base class leaves it.
        addRequest(new CashDetailRequest(mContext, page, 10, loadCallback));
    }

    @Override
    public String getPageName() {
        return "UserCashDetailFragment";
    }
}
