package com.garnorio.market.network.protocol.home;

import android.content.Context;

import com.garnorio.market.bean.ad.AdItemBean;
import com.garnorio.market.bean.home.NewsPaperBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.JsonMapper;
import com.garnorio.market.network.NetworkCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轮播位。不给位置时取游戏页头部（NewsPaperBean）；给出位置（如礼包中心 ""）时取该位置的轮播条目
 * （List&lt;AdItemBean&gt;）
 */
public class NewsPaperRequest extends BaseRequest<Object> {

    public NewsPaperRequest(Context context, NetworkCallback callback) {
        super(context, callback);
        putParam("position", "game");
    }

    public NewsPaperRequest(Context context, String position, NetworkCallback callback) {
        super(context, callback);
        putParam("position", position);
    }

    @Override
    protected Object parseResult(Object result) throws Exception {
        if (result instanceof JSONArray) {
            return JsonMapper.toList((JSONArray) result, AdItemBean.class);
        }
        return result instanceof JSONObject ? JsonMapper.toBean((JSONObject) result, NewsPaperBean.class) : null;
    }

    @Override
    protected String getMethod() {
        return "v3.newsPaper.list";
    }
}
