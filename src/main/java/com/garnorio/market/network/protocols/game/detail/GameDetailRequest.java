package com.garnorio.market.network.protocols.game.detail;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 游戏详情，按游戏 id 或包名（全为数字时当作 id）
 */
public class GameDetailRequest extends BaseRequest<EntityGameDetailBean> {

    public GameDetailRequest(Context context, String idOrPackage, NetworkCallback callback) {
        super(context, callback);
        putParam(TextUtils.isDigitsOnly(idOrPackage) ? "id" : "pkg", idOrPackage);
    }

    @Override
    protected String getMethod() {
        return "v3.app.detail";
    }
}
