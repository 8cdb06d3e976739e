/*
 * Shows one comment floor with its replies and lets the user reply inside it. The floor fragment
 * and the reply-input fragment are added to the same container. initData reads the comment id,
 * post id, reply target and is_self flag from the intent, and the network callback then binds the
 * floor and sets the floor author as the default reply target. Reply taps go through onReply into
 * the input fragment. A posted reply is added to the floor and, when a post id is known, announced
 * through CommentRecordManager, where the post detail page listens.
 */
package com.garnorio.market.app.community;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.detail.CommentDetailData;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.dialog.ReportHelper;
import com.garnorio.market.community.fragment.CommunitySubjectFloorFragment;
import com.garnorio.market.reply.ReplyFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.community.ProtocolSubjectFloorDetail;
import com.garnorio.market.observer.comment.CommentRecordManager;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.reply.ReplyCommentAction;
import com.garnorio.market.utils.reply.ReplyUserSpan;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.widget.community.CommunityCommentLayout;
import com.garnorio.market.widget.reply.PostContentBean;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 树楼回复页面
 */
public class CommunitySubjectFloorDetailActivity
        extends BaseLoadingActivity
        implements ReplyCommentAction, ReplyCallback, CommunityCommentLayout.ReportListener {

    /**
     * The reply input; back is offered to it first, before the page closes.
     */
    private ReplyFragment replyFragment;
    private String commentId;
    private CommunitySubjectFloorFragment floorFragment;
    /**
     * The floor author's user id; onReply replaces a target equal to it with "-1".
     */
    private String commentAuthorId;
    private String subjectId;
    /**
     * Stays null until the load succeeds; getReplyData returns it as the default reply target.
     */
    private ReplyUserSpan replyTarget;
    private String userName;
    private String replyUserId;
    /**
     * Defaults to true when the extra is missing, which turns off the automatic reply target after
     * loading.
     */
    private boolean isSelf;

    @Override
    protected void initFragment() {
        floorFragment = new CommunitySubjectFloorFragment();
        // The floor fragment sends reply taps back through onReply.
        floorFragment.setReplyListener((ReplyCallback) this);

        replyFragment = new ReplyFragment();
        replyFragment.setHidePhoto(true);
        replyFragment.setReplyCallback((ReplyCommentAction) this);

        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(R.id.layout_framelayout, floorFragment);
        beginTransaction.add(R.id.layout_framelayout, replyFragment);
        beginTransaction.commit();
    }

    @Override
    protected void onPreLoading() {
        KeyboardUtils.attach(this);
    }

    @Override
    protected void initData() {
        setTitle(getIntent().getStringExtra("title"));
        commentId = getIntent().getStringExtra("comment_id");
        subjectId = getIntent().getStringExtra("subject_id");
        userName = getIntent().getStringExtra("user_name");
        replyUserId = getIntent().getStringExtra("reply_id");
        isSelf = getIntent().getBooleanExtra("is_self", true);
        // The floor fragment is keyed by the comment id here.
        floorFragment.setSubjectId(commentId);
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        ProtocolSubjectFloorDetail detailProtocol = new ProtocolSubjectFloorDetail(activity,
                commentId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData response = (ResponseData) data;
                // Any exception while reading the response is only logged. onHide still
                // runs, so the page can appear with no floor data.
                try {
                    // 跟评
                    CommunityCommentBean subjectComment = ((CommentDetailData) response.data).comment;
                    // 追评
                    List<EntityCommentReplyBean> replyInfo = ((CommentDetailData) response.data).replies;
                    // Recorded before any onReply call, because onReply compares targets against
                    // it.
                    commentAuthorId = subjectComment.createUserId;
                    // 设置回复的目标
                    replyTarget = new ReplyUserSpan(subjectComment.commentId, "",
                            subjectComment.userInfo.userName, 0, 0.0F);
                    // 设置绑定
                    floorFragment.bindFloorData(subjectComment, replyInfo);
                    floorFragment.lazyLoad(activity);
                    // Opened from a reply tap (not the floor itself): the input starts as a reply
                    // to the tapped user.
                    if (!isSelf && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(replyUserId)) {
                        // Opens the input aimed at the tapped user, using the same path as a
                        // manual reply tap.
                        onReply(commentId, replyUserId, userName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onHide();
            }

            @Override
            public void onFailure(int type, String errorMsg) {
                super.onFailure(type, errorMsg);
                // Same handling as the post page: type 3000 shows the deleted-post toast and
                // finishes, and other types show the load-failure state.
                if (3000 == type) {
                    ToastUtils.showLongToast(activity, R.string.toast_subject_has_been_del);
                    finish();
                } else {
                    onLoadFail();
                }
            }
        });
        detailProtocol.execute();
    }

    @Override
    public void onReport(String type, String subjectId, PostContentBean postContentBean) {
        ReportHelper.showReportDialog(activity, type, subjectId, postContentBean);
    }

    @Override
    public void onReplyComment(CommunityCommentBean entityCommentBean, EntityCommentReplyBean replyInfo) {
        if (floorFragment != null) {
            // The floor fragment shows the new reply at once.
            floorFragment.onReplyAdded(entityCommentBean, replyInfo);
        }
        if (!TextUtils.isEmpty(subjectId)){
            // The reply is stamped with the post id before the manager is notified. Without a post
            // id, only this floor updates.
            replyInfo.subjectId = subjectId;
            CommentRecordManager.getInstance().notifyReplySuccess(entityCommentBean, replyInfo);
        }
    }

    @Override
    public void onReply(String targetCommentId, String targetUserId, String targetName) {
        // For example, replying to the floor author's own id sends "-1" as the target, and any
        // other user id passes through unchanged.
        if (targetUserId.equals(commentAuthorId)) {
            targetUserId = "-1";
        }
        if (replyFragment != null) {
            replyFragment.onReply(targetCommentId, targetUserId, targetName);
        }
        // Raises the keyboard so the user can type straight away.
        replyFragment.showKeyboard();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    public void onBackPressed() {
        // An open reply input takes the back press before the page closes.
        if (replyFragment != null && replyFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public ReplyUserSpan getReplyData() {
        return replyTarget;
    }

    @Override
    public boolean canReply() {
        return true;
    }

    public int getFragmentContainerId() {
        return R.id.layout_framelayout;
    }

}
