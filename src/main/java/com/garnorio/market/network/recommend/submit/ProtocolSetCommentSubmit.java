package com.garnorio.market.network.recommend.submit;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.network.upload.callback.TaskCallback;

import java.util.List;

/**
 * 发表合集评论（星级、内容、标签）
 */
public class ProtocolSetCommentSubmit extends BaseSubmitTask<EntityGameDetailCommentBean> {

    private final int star;
    private final String content;
    private final List<String> tags;
    private final String tagIds;

    public ProtocolSetCommentSubmit(Context context, int star, String content, List<String> tags, String tagIds,
                                    TaskCallback<EntityGameDetailCommentBean> callback) {
        super(context, null, callback);
        this.star = star;
        this.content = content;
        this.tags = tags;
        this.tagIds = tagIds;
    }

    @Override
    public void submit() {
        newSubmitRequest("v3.setComment.add", EntityGameDetailCommentBean.class)
                .param("score", star).param("content", content)
                .param("tags", tags == null ? "" : join(tags)).param("tagIds", tagIds).execute();
    }
}
