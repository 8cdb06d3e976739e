/*
 * Shows one game comment with its replies, with a reply bar stacked over it in the same frame
 * layout. The "game_comment" intent extra supplies the comment id and author used to set up both
 * fragments. The detail fragment calls back through ReplyCallback when a reply target is picked,
 * and the reply fragment reports sent replies through ReplyCommentAction, which this activity
 * forwards to the detail list. The activity listens to GuideDialogManager from initData until
 * onDestroy and routes answer clicks through a permission check.
 */
package com.garnorio.market.app.game.comment;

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
import com.garnorio.market.fragment.comment.GameCommentDetailFragment;
import com.garnorio.market.reply.ReplyFragment;
import com.garnorio.market.helper.CommentPermissionHelper;
import com.garnorio.market.countdown.GuideDialogManager;
import com.garnorio.market.BaseApplication;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.reply.ReplyCommentAction;
import com.garnorio.market.utils.reply.ReplyUserSpan;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏评论
 */
public class GameCommentDetailActivity extends BaseActionbarActivity implements GuideDialogManager.GuideListener, ReplyCommentAction, ReplyCallback {

    // 评论详情界面视图
    private GameCommentDetailFragment detailFragment;
    // 底部回复
    private ReplyFragment replyFragment;

    @Override
    protected void initLayout() {
        // 评论详情界面视图
        detailFragment = new GameCommentDetailFragment();
        // The extra is used without a null check, so the activity must be started with a
        // "game_comment" bean.
        EntityGameDetailCommentBean commentBean = (EntityGameDetailCommentBean) getIntent().getSerializableExtra("game_comment");
        detailFragment.setCommentId(commentBean.id);
        detailFragment.setReplyListener(this);
        detailFragment.lazyLoad(this.activity);

        // A minimal user bean carrying only the comment author's id and name, handed to the reply
        // fragment as its user info.
        EntityUserInfoBean entityUserInfoBean = new EntityUserInfoBean();
        entityUserInfoBean.userId = commentBean.userId;
        entityUserInfoBean.userName = commentBean.userName;

        replyFragment = new ReplyFragment();
        replyFragment.setApp(true);
        replyFragment.setUserInfo(entityUserInfoBean);
        replyFragment.setHidePhoto(true);
        replyFragment.setSubjectId(commentBean.id);
        replyFragment.setReplyCallback((ReplyCommentAction) this);
        // 设置默认回复第一条评论
        replyFragment.onReply(commentBean.id, "-1", commentBean.userName);

        // Both fragments go into the same container in one transaction; the reply fragment, added
        // second, is drawn above the detail fragment.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_framelayout, detailFragment);
        fragmentTransaction.add(R.id.layout_framelayout, replyFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initData() {
        setTitle("游戏评论");
        // 注册监听
        GuideDialogManager.getInstance().addListener(this);
    }

    @Override
    public void onReplyComment(CommunityCommentBean commentBean, EntityCommentReplyBean replyBean) {
        // 回复成功之后，向列表添加一条数据
        if (detailFragment != null) {
            detailFragment.onReplyAdded(commentBean, replyBean);
        }
        if (replyFragment != null) {
            // Clearing the picked photos after a reply succeeds leaves the reply bar ready for the
            // next one.
            replyFragment.clearPhotos();
        }
    }

    @Override
    public void onReply(String curAuthorId, String curAuthorName, String curReplyId) {
        if (replyFragment != null) {
            // A new target is set only when both the name and the reply id are present; otherwise
            // the typed content is cleared. In both cases the keyboard is raised for the reply
            // bar.
            if (curAuthorName != null && curReplyId != null) {
                replyFragment.onReply(curAuthorId, curAuthorName, curReplyId);
            } else {
                replyFragment.clearContent();
            }
        }
        // 显示回复界面
        replyFragment.showKeyboard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 2912 records the passed answer in AppDatabase;
        // the send view is then set disabled, just as the onCancel path does.
        if (requestCode == 2912 && resultCode == Activity.RESULT_OK) {
            AppDatabase.getInstance().setCommentAnswerPassed();
            if (replyFragment != null) {
                replyFragment.setSendViewEnabled(false);
            }
        }
    }

    @Override
    public ReplyUserSpan getReplyData() {
        return null;
    }

    @Override
    public boolean canReply() {
        return false;
    }

    @Override
    public void onAnswerClick() {
        Activity activity = BaseApplication.getInstance().getTopActivity();
        // The permission check runs only when this activity is the application's top activity, so
        // a click that arrives while another screen is in front does nothing.
        if (activity != null && activity instanceof GameCommentDetailActivity) {
            CommentPermissionHelper.checkPermission(this, new CommentPermissionHelper.CommentPermissionCallback() {
                @Override
                public void onCancel() {
                    if (replyFragment != null) {
                        replyFragment.setSendViewEnabled(false);
                    }
                }

                @Override
                public void onNeedAnswer(String answerUrl) {
                    // The keyboard is hidden before the answer screen opens. The answer URL from the
                    // permission check is passed on unchanged.
                    KeyboardUtils.hideSoftInput(GameCommentDetailActivity.this);
                    GameModuleUtils.startGameCommentAnswerActivity(GameCommentDetailActivity.this, answerUrl);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initData so the manager singleton stops referencing
        // this activity once it is destroyed.
        GuideDialogManager.getInstance().removeListener(this);
    }

    @Override
    public void onBackClick() {
        // 隐藏软键盘
        KeyboardUtils.hideSoftInput(this);
        super.onBackClick();
    }
}
