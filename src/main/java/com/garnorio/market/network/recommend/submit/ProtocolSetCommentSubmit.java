package com.garnorio.market.network.recommend.submit;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.network.upload.callback.TaskCallback;

import java.util.List;

/**
 * 发表合集评论（合集id、内容、标签），与游戏评论同在评论里，以 setId 区分; set comments carry no star score.
 */
public class ProtocolSetCommentSubmit extends BaseSubmitTask<EntityGameDetailCommentBean> {

    private final int setId;
    private final String content;
    private final List<String> tags;
    private final String tagIds;

    public ProtocolSetCommentSubmit(Context context, int setId, String content, List<String> tags, String tagIds,
                                    TaskCallback<EntityGameDetailCommentBean> callback) {
        super(context, null, callback);
        this.setId = setId;
        this.content = content;
        this.tags = tags;
        this.tagIds = tagIds;
    }

    @Override
    public void submit() {
        newSubmitRequest("v3.comment.add", EntityGameDetailCommentBean.class)
                .param("setId", setId).param("content", content)
                .param("tags", tags == null ? "" : join(tags)).param("tagIds", tagIds).execute();
    }
}
