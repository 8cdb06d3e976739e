package com.garnorio.market.network.protocol.app;

import android.content.Context;

import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 首页精选下方的应用分组，每页 10 组；总页数见 getTotalPages()
 */
public class HomeAppListRequest extends BaseRequest<List<AppGroupBean>> {

    public HomeAppListRequest(Context context, int page, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", 10);
    }

    @Override
    protected String getMethod() {
        return "v3.appGroup.list";
    }
}
