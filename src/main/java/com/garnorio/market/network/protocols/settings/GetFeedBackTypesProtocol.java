package com.garnorio.market.network.protocols.settings;

import android.content.Context;

import com.garnorio.market.bean.settings.FeedBackTypeBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 意见反馈的类型；每次取到都存下，失败时可用 getCachedTypes 取上次的
 */
public class GetFeedBackTypesProtocol extends BaseRequest<List<FeedBackTypeBean>> {

    private static final String PREFS = "feedback_types";

    public GetFeedBackTypesProtocol(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected List<FeedBackTypeBean> parseResult(Object result) throws Exception {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("types", String.valueOf(result)).apply();
        return super.parseResult(result);
    }

    /**
     * 上次取到的类型（JSON 数组文本），没有时为 "[]"
     */
    public static String getCachedTypes(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("types", "[]");
    }

    @Override
    protected String getMethod() {
        return "v3.feedbackType.list";
    }
}
