package com.garnorio.market.network.protocols.set.comment;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 游戏单的一条评论（已删除时服务器答 10105）
 */
public class ProtocolSetCommentDetail extends BaseRequest<EntityGameDetailCommentBean> {

    public ProtocolSetCommentDetail(Context context, Object commentId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", commentId);
    }

    @Override
    protected String getMethod() {
        return "v3.comment.detail";
    }
}
