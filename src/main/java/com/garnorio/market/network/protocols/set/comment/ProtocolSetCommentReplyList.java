package com.garnorio.market.network.protocols.set.comment;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.comment.reply.ProtocolCommentReplyList;

/**
 * 游戏单一条评论下的回复，一页
 */
public class ProtocolSetCommentReplyList extends ProtocolCommentReplyList {

    public ProtocolSetCommentReplyList(Context context, Object commentId, int page, int size, NetworkCallback callback) {
        super(context, commentId, page, size, callback);
    }
}
