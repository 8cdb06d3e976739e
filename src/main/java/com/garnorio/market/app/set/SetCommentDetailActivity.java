/*
 * Shows one set comment with its replies. SetCommentDetailFragment displays the comment and
 * ReplyFragment holds the reply input, both stacked in the same frame. The comment comes
 * serialized in the intent, and its id and author seed both fragments. The activity links the two:
 * reply targets picked in the detail fragment reach onReply, and replies sent from the input reach
 * onReplyComment. The answer flow from CommentPermissionHelper controls sending, and the activity
 * listens to GuideDialogManager from initData until onDestroy.
 */
package com.garnorio.market.app.set;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.reply.ReplyFragment;
import com.garnorio.market.d.setdetail.SetCommentDetailFragment;
import com.garnorio.market.helper.CommentPermissionHelper;
import com.garnorio.market.countdown.GuideDialogManager;
import com.garnorio.market.BaseApplication;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.reply.ReplyCommentAction;
import com.garnorio.market.utils.reply.ReplyUserSpan;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 专题评论详情界面
 */
public class SetCommentDetailActivity extends BaseActionbarActivity implements GuideDialogManager.GuideListener, ReplyCommentAction, ReplyCallback {

    private SetCommentDetailFragment commentDetailFragment;

    private ReplyFragment replyListFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initLayout() {
        commentDetailFragment = new SetCommentDetailFragment();
        // 获取处理需要的参数
        EntityGameDetailCommentBean entityGameDetailCommentBean = (EntityGameDetailCommentBean) getIntent().getSerializableExtra("set_comment");
        commentDetailFragment.setCommentId(entityGameDetailCommentBean.id);
        commentDetailFragment.setReplyListener(this);
        commentDetailFragment.setContext(activity);

        // The comment's author becomes the reply fragment's user info.
        EntityUserInfoBean userInfoBean = new EntityUserInfoBean();
        userInfoBean.userId = entityGameDetailCommentBean.userId;
        userInfoBean.userName = entityGameDetailCommentBean.userName;
        // 初始化回复列表
        replyListFragment = new ReplyFragment();
        replyListFragment.setSet(true);
        replyListFragment.setUserInfo(userInfoBean);
        replyListFragment.setHidePhoto(true);
        replyListFragment.setSubjectId(entityGameDetailCommentBean.id);
        replyListFragment.setReplyCallback(this);
        // The input starts as a reply to the comment itself, with reply id "-1" and the author's
        // name.
        replyListFragment.onReply(entityGameDetailCommentBean.id, "-1", entityGameDetailCommentBean.userName);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, commentDetailFragment);
        // Added after the detail fragment in the same transaction, so inside the frame it is drawn
        // over it.
        transaction.add(R.id.layout_framelayout, replyListFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        // 设置actionbar的标题
        setTitle(R.string.text_set_detail_comment);
        GuideDialogManager.getInstance().addListener(this);
    }

    @Override
    public void onReplyComment(CommunityCommentBean originComment, EntityCommentReplyBean replyBean) {
        if (commentDetailFragment != null) {
            // A newly sent reply is shown in the detail fragment, and then the photos attached to
            // the reply input are cleared.
            commentDetailFragment.onReplyAdded(originComment, replyBean);
        }
        if (replyListFragment != null) {
            replyListFragment.clearPhotos();
        }
    }

    @Override
    public void onReply(String id, String replyId, String name) {
        if (replyListFragment != null) {
            // A null reply id or name resets the input; otherwise the input targets the given
            // reply and name.
            if (replyId == null || name == null) {
                replyListFragment.clearContent();
            } else {
                replyListFragment.onReply(id, replyId, name);
            }
        }
        replyListFragment.showKeyboard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK counts: it records in AppDatabase that the comment
        // answer passed and calls setSendViewEnabled(false) on the reply input.
        if (requestCode == 2912 && resultCode == Activity.RESULT_OK) {
            AppDatabase.getInstance().setCommentAnswerPassed();
            if (replyListFragment != null) {
                replyListFragment.setSendViewEnabled(false);
            }
        }
    }

    @Override
    public void onAnswerClick() {
        Activity topActivity = BaseApplication.getInstance().getTopActivity();
        // Runs the permission check only while this activity is on top, so an answer click
        // reaching a screen behind it does nothing.
        if (topActivity != null && topActivity instanceof SetCommentDetailActivity) {
            CommentPermissionHelper.checkPermission(this, new CommentPermissionHelper.CommentPermissionCallback() {
                @Override
                public void onNeedAnswer(String answerUrl) {
                    // 关闭键盘
                    KeyboardUtils.hideSoftInput(SetCommentDetailActivity.this);
                    GameModuleUtils.startGameCommentAnswerActivity(SetCommentDetailActivity.this, answerUrl);
                }

                @Override
                public void onCancel() {
                    // On cancel the send view is set disabled.
                    if (replyListFragment != null) {
                        replyListFragment.setSendViewEnabled(false);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GuideDialogManager.getInstance().removeListener(this);
    }


    @Override
    public boolean canReply() {
        // Replies are never allowed through this action, and getReplyData has no data to return.
        return false;
    }

    @Override
    public ReplyUserSpan getReplyData() {
        return null;
    }


    @Override
    public void onBackPressed() {
        KeyboardUtils.hideSoftInput(this);
        super.onBackPressed();
    }
}
