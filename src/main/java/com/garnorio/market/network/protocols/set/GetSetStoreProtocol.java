package com.garnorio.market.network.protocols.set;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户收藏的游戏单 id（用于判断给出的单 setIds 是否已收藏）
 */
public class GetSetStoreProtocol extends BaseRequest<List<Integer>> {

    public GetSetStoreProtocol(Context context, String setIds, NetworkCallback callback) {
        super(context, callback);
        putParam("setIds", setIds);
    }

    @Override
    protected String getMethod() {
        return "v3.setStore.ids";
    }
}
