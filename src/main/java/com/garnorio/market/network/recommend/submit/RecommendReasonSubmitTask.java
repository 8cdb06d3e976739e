/*
 * Submits a recommendation reason for a game version, with a score and attached image paths, and
 * reports the outcome through the base task's notify methods. The constructor stores the inputs,
 * and submit joins the paths into one string, builds a RecommendReasonRequest and executes it. On
 * success the callback reads the request's result and code, shows a toast, may add the comment to
 * NewCommentNotifier for the game, and then calls notifySuccess. On failure it only forwards the
 * error message.
 */
package com.garnorio.market.network.recommend.submit;

import android.content.Context;

import com.garnorio.common.AppConfig;
import com.garnorio.common.StringUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.countdown.NewCommentNotifier;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.comment.RecommendReasonRequest;
import com.garnorio.market.network.upload.callback.TaskCallback;
import com.yxxinglin.xzid5411.R;

import java.util.List;

public class RecommendReasonSubmitTask extends BaseSubmitTask<EntityGameDetailCommentBean> {
    private RecommendReasonRequest request;
    private String gameId;
    private String versionId;
    private String content;
    private String score;
    private Context context;
    private String reasonType;
    private int resultCode;
    public RecommendReasonSubmitTask(Context context, String gameId, String versionId, String content, String score,
            List<String> filePaths, String reasonType, TaskCallback taskCallback) {
        super(context, filePaths, taskCallback);
        this.context = context;
        this.gameId = gameId;
        this.versionId = versionId;
        this.score = score;
        this.content = content;
        this.reasonType = reasonType;
        // Clears the inherited compressImages flag, so every instance of this task runs with it
        // false whatever the base default is.
        compressImages = false;
    }

    /**
     * Stays 0 until the success callback runs, because the failure path never sets it.
     */
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public void submit() {
        // Joins all attached paths with ',' into the single string the request takes.
        String strFiles = StringUtils.join(getFilePaths(), ',', true);
        // The request field is assigned before execute, which lets the callback read its result
        // and code. score is already a String, so String.valueOf passes it through, and a null
        // score becomes "null".
        request = new RecommendReasonRequest(context, gameId, versionId, content, String.valueOf(score), strFiles, reasonType, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                EntityGameDetailCommentBean bean = request.getResult();
                resultCode = request.getResultCode();
                ToastUtils.showToast(context, context.getString(R.string.toast_game_recommend_reason_submit_success));
                // Result code 10107 or a null result tells no open detail page of the comment. The
                // success toast and notifySuccess still run in every case.
                if (request.getResultCode() != 10107 && bean != null) {
                    EntityGameDetailCommentBean commentBean = request.getResult();
                    // 添加型号和系统版本信息
                    commentBean.modelName = AppConfig.getInstance().modelName;
                    commentBean.osVersion = AppConfig.getInstance().osVersion;
                    NewCommentNotifier.getInstance().addComment(gameId, commentBean);
                }
                RecommendReasonSubmitTask.this.notifySuccess(bean);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                // The numeric failure code is dropped, and only the message reaches the callback.
                RecommendReasonSubmitTask.this.notifyFailure(errorMessage);
            }
        });
        request.execute();
    }
}
