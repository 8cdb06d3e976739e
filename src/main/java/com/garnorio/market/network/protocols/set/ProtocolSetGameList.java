package com.garnorio.market.network.protocols.set;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 游戏单里的游戏，一页
 */
public class ProtocolSetGameList extends BaseRequest<List<EntitySimpleAppInfoBean>> {

    public ProtocolSetGameList(Context context, Object setId, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("setId", setId);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.setApp.list";
    }
}
