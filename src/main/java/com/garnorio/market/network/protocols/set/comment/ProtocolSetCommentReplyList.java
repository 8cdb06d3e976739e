package com.garnorio.market.network.protocols.set.comment;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 游戏单一条评论下的回复，一页
 */
public class ProtocolSetCommentReplyList extends BaseRequest<List<EntityCommentReplyBean>> {

    public ProtocolSetCommentReplyList(Context context, Object commentId, int page, int size, NetworkCallback callback) {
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
