package com.garnorio.market.network.protocol.game.comment;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 一条游戏评论的详情（已删除时服务器答 10105）
 */
public class ProtocolGameCommentDetail extends BaseRequest<EntityGameDetailCommentBean> {

    public ProtocolGameCommentDetail(Context context, Object commentId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", commentId);
    }

    @Override
    protected String getMethod() {
        return "v3.comment.detail";
    }
}
