package com.garnorio.market.network.transfer.stage;

import android.content.Context;

import com.garnorio.market.network.transfer.callback.TaskStateListener;
import com.garnorio.market.network.transfer.task.UploadTask;
import com.garnorio.market.widget.reply.PostContentBean;

/**
 * 视频与封面都上传后，提交视频帖
 */
public class FinishTask extends StageTask {

    private final String video;
    private final String cover;
    private final String title;
    private final PostContentBean content;
    private final String tag;
    private final String gameId;
    private final String fileMd5;
    private final int taskId;
    private boolean submitted;

    public FinishTask(UploadTask owner, Context context, String token, String video, String cover, String title,
                      PostContentBean content, String tag, String gameId, String fileMd5, int taskId, TaskStateListener listener) {
        super(owner, context, token, listener);
        this.video = video;
        this.cover = cover;
        this.title = title;
        this.content = content;
        this.tag = tag;
        this.gameId = gameId;
        this.fileMd5 = fileMd5;
        this.taskId = taskId;
    }

    @Override
    protected void step() {
        if (submitted) {
            done();
            return;
        }
        request("v3.subject.add", Object.class).param("type", "video").param("video", video).param("cover", cover)
                .param("title", title).param("content", content == null ? "" : content.content).param("tag", tag).param("plateId", gameId)
                .param("plateName", owner.taskInfo.plateName).param("fileMd5", fileMd5).param("taskId", taskId).execute();
    }

    @Override
    protected void onResult(Object result) {
        submitted = true;
        next();
    }
}
