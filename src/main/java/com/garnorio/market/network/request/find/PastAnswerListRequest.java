package com.garnorio.market.network.request.find;

import android.content.Context;

import com.garnorio.market.bean.find.PastAnswerBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 往期每日答题，一页
 */
public class PastAnswerListRequest extends BaseRequest<List<PastAnswerBean>> {

    public PastAnswerListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.answer.pastList";
    }
}
