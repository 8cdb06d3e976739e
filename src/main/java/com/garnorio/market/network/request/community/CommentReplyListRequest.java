package com.garnorio.market.network.request.community;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 帖子里一条评论（楼层）下的回复，一页
 */
public class CommentReplyListRequest extends BaseRequest<List<EntityCommentReplyBean>> {

    public CommentReplyListRequest(Context context, Object commentId, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("commentId", commentId);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.subjectCommentReply.list";
    }
}
