/*
 * A praise button for comments on a topic set, working like the game comment view but sending
 * SetCommentPraiseRequest with the id passed in its constructor. It shows the praise count instead
 * of a label, turns red when selected, and cannot take a praise back. On success it records the
 * praise in its own SharedPreferences file through setCommentPraise and broadcasts through
 * CommentEventManager. Matching attached views then add one to their bound bean's count in
 * onPraiseEvent. The static isPraised reads the same per-user flag that setCommentPraise writes.
 */
package com.garnorio.market.view.attention;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.bean.user.zone.EntityZoneComment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.set.comment.SetCommentPraiseRequest;
import com.garnorio.market.observer.attention.CommentEventManager;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 专题评论
 *
 */
public class AttentionSetCommentView extends AttentionBasicView {

    private int praiseNum;
    private EntityGameDetailCommentBean commentBean;
    private EntityZoneComment zoneComment;

    public AttentionSetCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // The praise count always replaces the given text, including during TextView's
        // constructor, when praiseNum is still 0.
        super.setText(String.valueOf(praiseNum), type);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // 手动设置其他颜色
        if (selected) {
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
        return R.string.text_praise;
    }

    @Override
    protected void requestAttention() {
        super.requestAttention();
        new SetCommentPraiseRequest(getContext(), attentionId, new NetworkCallback() {
            @Override
            public void onSuccess(Object responseEntity) {
                // The message shown on success is the praise label, not data from the response.
                onAttentionResult(getResources().getString(getShowAttentionText()));
                // 记录已点赞
                setCommentPraise(getContext(), attentionId);
                // Every view of this comment, this one included, counts the praise.
                CommentEventManager.getInstance().notifyPraise(attentionId);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                onAttentionResult(errorMsg);
            }
        }).execute();
    }

    @Override
    protected void requestCancelAttention() {

    }

    @Override
    public void onPraiseEvent(String id) {
        // A null id throws. When both beans are bound, each is incremented and praiseNum takes
        // commentBean's count.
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
        // Registration is paired with removeListener on detach.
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

    /**
     * The key is the id plus "_" plus the login user id, e.g. "42_" followed by that id. A
     * missing key reads as -1, so only a stored 1 counts. Records are kept per logged-in
     * user.
     */
    public static boolean isPraised(Context context, String id) {
        // The preferences file is named after this class's simple name, so renaming the class
        // would switch to a new file and earlier records would no longer be found.
        SharedPreferences sharedPreferences = context.getSharedPreferences(AttentionSetCommentView.class.getSimpleName(), Context.MODE_PRIVATE);
        // If getLoginUserId returns null, string concatenation gives the suffix "null", so all
        // praises made with no user id share one key per comment.
        return 1 == sharedPreferences.getInt(id + "_" + UserSessionManager.getInstance().getLoginUserId(), -1);

    }

    public static void setCommentPraise(Context context, String id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AttentionSetCommentView.class.getSimpleName(), Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // not checked here.
        sharedPreferences.edit().putInt(id + "_" + UserSessionManager.getInstance().getLoginUserId(), 1).commit();
    }
}
