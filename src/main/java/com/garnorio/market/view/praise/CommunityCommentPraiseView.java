/*
 * Praise button for a single comment, built on the shared praise view. Praised state comes from
 * the comment bean when one is given, otherwise from local storage. A click sends the request.
 * Success is broadcast through the comment praise manager, so each attached view for the same
 * comment updates its count and selection. The view is registered with that manager only while
 * attached.
 */
package com.garnorio.market.view.praise;

import android.content.Context;
import android.util.AttributeSet;

import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.community.CommentPraiseRequest;
import com.garnorio.market.observer.praise.CommentPraiseCallbacks;
import com.garnorio.market.observer.praise.CommentPraiseManager;
import com.garnorio.market.utils.praise.CommentPraiseStorage;
import com.yxxinglin.xzid5411.R;

/**
 * 给评论点赞的控件
 */
public class CommunityCommentPraiseView extends CommunityPraiseView implements CommentPraiseCallbacks.PraiseListener {

    public CommunityCommentPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 评论
    private CommunityCommentBean comment;

    /**
     * The bean is stored before the base call because that method calls isPraised, which reads it.
     */
    public void setPraiseData(int praiseCount, String targetId, boolean praised, CommunityCommentBean comment){
        this.comment = comment;
        setPraiseData(praiseCount, targetId, praised);
    }

    @Override
    protected boolean isPraised(String targetId, String userId) {
        //  从评论更新点赞 或 是从本地查询的点赞
        return (comment != null &&  comment.praised) || CommentPraiseStorage.isPraised(getContext(), targetId, userId);
    }

    @Override
    protected void markPraised(String targetId, String userId) {
        CommentPraiseStorage.savePraised(getContext(), targetId, userId);
    }

    @Override
    protected void sendPraise() {
        // 请求接口点赞
        new CommentPraiseRequest(getContext(), targetId, new NetworkCallback() {

            // Shows a toast; the count and selection change through the praise notice, which
            // reaches every view of this target, this one included.
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                showToast(getResources().getString(R.string.toast_praise_is_success));
                CommentPraiseManager.getInstance().notifyPraiseSuccess(targetId, false);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                showToast(errorMsg);
            }

        }).execute();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // 需要把评论的点赞状态修改回去
        if(comment != null){
            // Clearing the bean flag makes isPraised rely on local storage for the next user who
            // logs in.
            comment.praised = false;
        }
    }

    /**
     * 点赞成功
     */
    @Override
    public void onPraiseSuccess(String id, boolean count) {
        // id must not be null; a null targetId simply never matches.
        if(id.equals(targetId)){
            if(comment != null){
                comment.praised = true;
                if(!count){
                    // Only when count is false does the bean's count grow and get copied, so a
                    // comment with 5 praises shows 6. With a null comment the count stays the
                    // same, but the view is still selected.
                    praiseCount = ++comment.praiseCount;
                }
            }
            updateCountText();
            setSelected(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CommentPraiseManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommentPraiseManager.getInstance().removeListener(this);
    }

}
