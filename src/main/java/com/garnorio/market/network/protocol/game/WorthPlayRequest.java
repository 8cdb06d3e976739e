package com.garnorio.market.network.protocol.game;

import android.content.Context;

import com.garnorio.market.bean.game.worth.WorthPlayBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 游戏页“值得玩”分组，每页 10 组；总页数见 getTotalPages()
 */
public class WorthPlayRequest extends BaseRequest<List<WorthPlayBean>> {

    public WorthPlayRequest(Context context, int page, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", 10);
    }

    @Override
    protected String getMethod() {
        return "v3.worthPlay.list";
    }
}
