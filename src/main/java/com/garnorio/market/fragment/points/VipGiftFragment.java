/*
 * Lists VIP gifts 10 per page using the PointShopFragment setup, and exchanges a gift when one is
 * clicked. A click shows a loading text and sends an exchange request for the gift id. On success
 * it opens the exchange detail page, on failure it shows the server message, and when the request
 * finishes it reloads the list.
 */
package com.garnorio.market.fragment.points;

import com.garnorio.common.ToastUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.find.PointGoodTakeAdapter;
import com.garnorio.market.bean.find.EntityGoodExchangeBean;
import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.points.VipGiftListRequest;
import com.garnorio.market.network.protocols.vip.VipGoodExchangeRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * VIP礼物
 **/
public class VipGiftFragment extends PointShopFragment {

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        PointGoodTakeAdapter adapter = new PointGoodTakeAdapter();
        // The fragment handles gift clicks itself in onGoodClick.
        adapter.setOnGoodClickListener(this);
        return adapter;
    }

    @Override
    protected BaseRequest createRequest() {
        return new VipGiftListRequest(mContext, page, 10, listCallback);
    }

    @Override
    public void onGoodClick(EntityPointsGoodBean data) {
        // The request takes the gift id as a string.
        String goodId = String.valueOf(data.id);
        search(getResources().getString(R.string.dlg_loading));
        // This request is executed directly, not passed to addRequest.
        new VipGoodExchangeRequest(getContext(), goodId, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                ResponseData responseData = (ResponseData) o;
                FindModuleUtils.startVIPAmbitusTakeDetailActivity(VipGiftFragment.this.getContext(), (EntityGoodExchangeBean) responseData.data);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(VipGiftFragment.this.getContext(), msg);
            }

            @Override
            public void onFinish() {
                // The list is reloaded here in onFinish; the success and failure handlers only
                // navigate or show a toast.
                reloadPage();
            }
        }).execute();
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.text_ta_set_no_data);
    }

    @Override
    public String getPageName() {
        return "VipGiftFragment";
    }

    /**
     * Replaces PointShopFragment's onLoadFinished with no action.
     */
    @Override
    protected void onLoadFinished() {

    }
}
