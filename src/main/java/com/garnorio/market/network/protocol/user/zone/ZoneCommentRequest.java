package com.garnorio.market.network.protocol.user.zone;

import android.content.Context;

import com.garnorio.market.bean.user.zone.EntityZoneComment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 个人空间里一个用户的评论，一页，可按评论层级筛选
 */
public class ZoneCommentRequest extends BaseRequest<List<EntityZoneComment>> {

    public ZoneCommentRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    public ZoneCommentRequest setUserId(Object userId) {
        putParam("userId", userId);
        return this;
    }

    public ZoneCommentRequest setCommentLevel(Object commentLevel) {
        putParam("level", commentLevel);
        return this;
    }

    @Override
    protected String getMethod() {
        return "v3.zoneComment.list";
    }
}
