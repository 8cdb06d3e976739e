package com.garnorio.market.network.recommend.submit;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.network.upload.callback.TaskCallback;

import java.util.List;

/**
 * 带图片回复帖子：先上传图片，再提交回复
 */
public class ReplyImagesUploadProtocol extends BaseSubmitTask<CommunityCommentBean> {

    private final String subjectId;
    private final String content;
    private final String validateType;
    private final String code;
    private final String codeId;

    public ReplyImagesUploadProtocol(Context context, String subjectId, String content, List<String> images,
                                     String validateType, String code, String codeId, TaskCallback<CommunityCommentBean> callback) {
        super(context, images, callback);
        this.subjectId = subjectId;
        this.content = content;
        this.validateType = validateType;
        this.code = code;
        this.codeId = codeId;
    }

    @Override
    public void submit() {
        newSubmitRequest("v3.subjectComment.add", CommunityCommentBean.class)
                .param("subjectId", subjectId).param("content", content).param("images", join(getFilePaths()))
                .param("validateType", validateType).param("code", code).param("codeId", codeId).execute();
    }
}
