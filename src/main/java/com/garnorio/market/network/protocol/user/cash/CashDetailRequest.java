package com.garnorio.market.network.protocol.user.cash;

import android.content.Context;

import com.garnorio.market.bean.user.BalanceWithdrawBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户的零花钱提现记录，一页
 */
public class CashDetailRequest extends BaseRequest<List<BalanceWithdrawBean>> {

    public CashDetailRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.cashRecord.list";
    }
}
