package com.garnorio.market.network.request.game.gift;

import android.content.Context;

import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.JsonMapper;
import com.garnorio.market.network.NetworkCallback;

import org.json.JSONObject;

/**
 * 对礼包的操作，method 为接口名：领号 "v3.giftbag.take"、淘号 "v3.giftbag.amoy"、预订 "v3.giftbag.booking"。
 * 成功时结果为更新后的礼包；需要 VIP 时结果不是礼包
 */
public class GiftRequest extends BaseRequest<Object> {

    private final String method;

    public GiftRequest(Context context, Object giftId, String method, NetworkCallback callback) {
        super(context, callback);
        this.method = method;
        putParam("id", giftId);
    }

    @Override
    protected Object parseResult(Object result) throws Exception {
        return result instanceof JSONObject ? JsonMapper.toBean((JSONObject) result, EntityGiftBean.class) : result;
    }

    @Override
    protected String getMethod() {
        return method;
    }
}
