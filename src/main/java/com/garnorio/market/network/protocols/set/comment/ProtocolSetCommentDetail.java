package com.garnorio.market.network.protocols.set.comment;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.game.comment.ProtocolGameCommentDetail;

/**
 * 游戏单的一条评论（已删除时服务器答 10105）
 */
public class ProtocolSetCommentDetail extends ProtocolGameCommentDetail {

    public ProtocolSetCommentDetail(Context context, Object commentId, NetworkCallback callback) {
        super(context, commentId, callback);
    }
}
