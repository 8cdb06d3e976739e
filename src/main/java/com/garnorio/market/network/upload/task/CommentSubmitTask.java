package com.garnorio.market.network.upload.task;

import android.content.Context;

import com.garnorio.common.AppConfig;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.network.recommend.submit.BaseSubmitTask;
import com.garnorio.market.network.upload.callback.TaskCallback;

import java.util.List;

/**
 * 发表游戏评价（评分、内容、标签）。结果码 10107 表示已保存待审核
 */
public class CommentSubmitTask extends BaseSubmitTask<EntityGameDetailCommentBean> {

    private final String gameId;
    private final String versionId;
    private final String content;
    private final String score;
    private final List<String> tags;
    private final String tagIds;

    public CommentSubmitTask(Context context, String gameId, String versionId, String content, String score,
                             List<String> tags, String tagIds, TaskCallback<EntityGameDetailCommentBean> callback) {
        super(context, null, callback);
        this.gameId = gameId;
        this.versionId = versionId;
        this.content = content;
        this.score = score;
        this.tags = tags;
        this.tagIds = tagIds;
    }

    @Override
    public void submit() {
        newSubmitRequest("v3.comment.add", EntityGameDetailCommentBean.class)
                .param("appId", gameId).param("versionId", versionId).param("content", content).param("score", score)
                .param("modelName", AppConfig.getInstance().modelName).param("osVersion", AppConfig.getInstance().osVersion)
                .param("tags", tags == null ? "" : join(tags)).param("tagIds", tagIds).execute();
    }
}
