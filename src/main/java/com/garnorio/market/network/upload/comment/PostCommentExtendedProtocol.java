package com.garnorio.market.network.upload.comment;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 回复帖子（可带已上传的图片、视频地址与发布验证信息）
 */
public class PostCommentExtendedProtocol extends BaseRequest<CommunityCommentBean> {

    public PostCommentExtendedProtocol(Context context, String subjectId, String content, String images, String video,
                                       String validateType, String code, String codeId, NetworkCallback callback) {
        super(context, callback);
        putParam("subjectId", subjectId);
        putParam("content", content);
        putParam("images", images);
        putParam("video", video);
        putParam("validateType", validateType);
        putParam("code", code);
        putParam("codeId", codeId);
    }

    @Override
    protected String getMethod() {
        return "v3.subjectComment.add";
    }
}
