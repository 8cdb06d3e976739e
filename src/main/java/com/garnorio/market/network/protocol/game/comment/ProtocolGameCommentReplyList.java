package com.garnorio.market.network.protocol.game.comment;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 一条游戏评论下的回复，一页
 */
public class ProtocolGameCommentReplyList extends BaseRequest<List<EntityCommentReplyBean>> {

    public ProtocolGameCommentReplyList(Context context, Object commentId, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("commentId", commentId);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.commentReply.list";
    }
}
