/*
 * A praise button for a game comment, built on AttentionBasicView. It shows the praise count
 * instead of a label and turns red when selected. Praise can be given but not taken back.
 * requestAttention sends PraiseCommentRequest; on success it records the praise locally and
 * broadcasts the comment id through CommentEventManager. Each attached view receives the broadcast
 * in onPraiseEvent, and a view whose attentionId matches adds one to the count of whichever bean
 * it holds.
 */
package com.garnorio.market.view.attention;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.bean.user.zone.EntityZoneComment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.comment.PraiseCommentRequest;
import com.garnorio.market.observer.attention.CommentEventManager;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏评论
 *
 */
public class AttentionGameCommentView extends AttentionBasicView {

    private int praiseNum;
    private EntityGameDetailCommentBean commentBean;
    private EntityZoneComment zoneComment;

    public AttentionGameCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Whatever text is passed, the count in praiseNum is shown, including for the setText call
        // made by TextView's own constructor, while praiseNum is still 0.
        super.setText(String.valueOf(praiseNum), type);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // 手动设置其他颜色
        if (selected) {
            // Colours are set directly for each state, red when selected and light gray otherwise.
            setTextColor(ContextCompat.getColor(getContext(), R.color.common_basic_red));
        } else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_gray_light));
        }
    }

    @Override
    protected int getShowAttentionText() {
        return R.string.text_praise;
    }

    @Override
    protected int getShowAttentionEdText() {
        // The label is the same in both states, because there is no separate praised text.
        return R.string.text_praise;
    }

    @Override
    protected void requestAttention() {
        super.requestAttention();
        new PraiseCommentRequest(getContext(), new NetworkCallback() {
            @Override
            public void onSuccess(Object responseEntity) {
                // On success the message shown is the praise label rather than any data from the
                // response.
                onAttentionResult(getResources().getString(getShowAttentionText()));
                // 记录已点赞
                setPraise(getContext(), attentionId);
                // Every view of this comment, this one included, counts the praise.
                CommentEventManager.getInstance().notifyPraise(attentionId);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                onAttentionResult(errorMsg);
            }
        }).setCommentId(attentionId).execute();
    }

    @Override
    protected void requestCancelAttention() {

    }

    @Override
    public void onPraiseEvent(String id) {
        // A null id throws. If both beans are bound, both are incremented and praiseNum ends at
        // commentBean's count; for example, counts of 4 and 7 become 5 and 8, and praiseNum is 8.
        if (id.equals(attentionId)) {
            if (zoneComment != null) {
                zoneComment.praiseCount++;
                praiseNum = zoneComment.praiseCount;
            }
            if (commentBean != null) {
                commentBean.praiseCount++;
                praiseNum = commentBean.praiseCount;
            }
            setSelected(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with removeListener in onDetachedFromWindow, so only attached
        // views receive praise events.
        CommentEventManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommentEventManager.getInstance().removeListener(this);
    }

    /**
     * praiseNum is copied from the bean here, and a null bean throws.
     */
    public void setEntityGameDetailCommentBean(EntityGameDetailCommentBean commentBean) {
        this.commentBean = commentBean;
        praiseNum = this.commentBean.praiseCount;
    }

    public void setEntityZoneComment(EntityZoneComment zoneComment) {
        this.zoneComment = zoneComment;
        praiseNum = this.zoneComment.praiseCount;
    }
}
