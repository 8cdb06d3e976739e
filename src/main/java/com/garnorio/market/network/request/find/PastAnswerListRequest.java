package com.garnorio.market.network.request.find;

import android.content.Context;

import com.garnorio.market.bean.find.PastAnswerBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 往期每日答题，一页
 */
public class PastAnswerListRequest extends PageRequest<PastAnswerBean> {

    public PastAnswerListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.answer.pastList";
    }
}
