package com.garnorio.market.network.protocols.set.comment;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.app.comment.PostCommentProtocol;

/**
 * 回复游戏单的一条评论（commentId），或其中的一条回复（replyId 非空时），记为来自游戏单；待审核时结果的 code 为 10107
 */
public class PostSetCommentProtocol extends PostCommentProtocol {

    public PostSetCommentProtocol(Context context, Object commentId, String content, Object replyUserId, String replyUserName, Object replyId, NetworkCallback callback) {
        super(context, commentId, content, replyUserId, replyUserName, replyId, callback);
        putParam("from", "set");
    }
}
