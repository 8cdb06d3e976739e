package com.garnorio.market.network.protocol.community;

import android.content.Context;

import com.garnorio.market.bean.detail.CommentDetailData;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 帖子里一条评论（楼层）的详情及其回复
 */
public class ProtocolSubjectFloorDetail extends BaseRequest<CommentDetailData> {

    public ProtocolSubjectFloorDetail(Context context, Object commentId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", commentId);
    }

    @Override
    protected String getMethod() {
        return "v3.subjectComment.detail";
    }
}
