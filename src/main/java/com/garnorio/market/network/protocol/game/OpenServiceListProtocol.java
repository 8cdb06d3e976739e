package com.garnorio.market.network.protocol.game;

import android.content.Context;

import com.garnorio.market.bean.game.EntityOpenServiceAppInfoBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 开服/开测表，一页；接口名由调用方给出（如 "v3.app.openServerList"）
 */
public class OpenServiceListProtocol extends PageRequest<EntityOpenServiceAppInfoBean> {

    private final String method;

    public OpenServiceListProtocol(Context context, String method, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
        this.method = method;
    }

    public void setKeyword(String keyword) {
        putParam("keyword", keyword);
    }

    public void setCategory(String category) {
        putParam("category", category);
    }

    public void setOrdering(String ordering) {
        putParam("sort", ordering);
    }

    @Override
    protected String getMethod() {
        return method;
    }
}
