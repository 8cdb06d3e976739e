package com.garnorio.market.network.protocol.game.comment;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.comment.reply.ProtocolCommentReplyList;

/**
 * 一条游戏评论下的回复，一页
 */
public class ProtocolGameCommentReplyList extends ProtocolCommentReplyList {

    public ProtocolGameCommentReplyList(Context context, Object commentId, int page, int size, NetworkCallback callback) {
        super(context, commentId, page, size, callback);
    }
}
