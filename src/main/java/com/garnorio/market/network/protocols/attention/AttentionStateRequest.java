package com.garnorio.market.network.protocols.attention;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.view.attention.AttentionView;

import java.util.List;

/**
 * 一组用户（逗号分隔的 id）中当前用户已关注的那些的 id；收到后记入本机的关注状态
 */
public class AttentionStateRequest extends BaseRequest<List<String>> {

    public AttentionStateRequest(Context context, String userIds, NetworkCallback callback) {
        super(context, callback);
        putParam("ids", userIds);
    }

    @Override
    protected List<String> parseResult(Object result) throws Exception {
        List<String> followedIds = super.parseResult(result);
        for (String id : followedIds) {
            AttentionView.setAttention(context, id);
        }
        return followedIds;
    }

    @Override
    protected String getMethod() {
        return "v3.userFollow.state";
    }
}
