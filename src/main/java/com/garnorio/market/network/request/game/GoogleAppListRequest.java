package com.garnorio.market.network.request.game;

import android.content.Context;

import com.garnorio.market.bean.game.GoogleAppInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 谷歌服务框架的各组件（用于检测与安装）
 */
public class GoogleAppListRequest extends BaseRequest<List<GoogleAppInfoBean>> {

    public GoogleAppListRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.googleApp.list";
    }
}
