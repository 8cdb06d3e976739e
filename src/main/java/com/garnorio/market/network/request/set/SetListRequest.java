package com.garnorio.market.network.request.set;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.bean.user.set.SetBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 游戏单，一页：给出用户 id 时为该用户的单；给出排序（如 "new"）时为精选单
 */
public class SetListRequest extends BaseRequest<List<SetBean>> {

    public SetListRequest(Context context, String userIdOrSort, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam(TextUtils.isDigitsOnly(userIdOrSort) ? "userId" : "sort", userIdOrSort);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.set.list";
    }
}
