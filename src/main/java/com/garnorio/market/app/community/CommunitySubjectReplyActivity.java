/*
 * Page for writing a reply to a post. The post id and title come from the intent and are passed to
 * a single content fragment. The action-bar post button submits the reply, and once the reply
 * succeeds the page clears the input and closes. The comment-record listener is added in
 * initLayout and removed in both finish and onDestroy.
 */
package com.garnorio.market.app.community;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.community.fragment.CommunitySubjectReplyFragment;
import com.garnorio.market.observer.comment.CommentRecordManager;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.reply.ReplyCommentAction;
import com.garnorio.market.utils.reply.ReplyUserSpan;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 帖子回复页面
 */
public class CommunitySubjectReplyActivity extends BaseActionbarActivity
        implements ReplyCommentAction, ReplyCallback {

    private CommunitySubjectReplyFragment contentFragment;
    private String subjectId;
    private String subjectTitle;

    @Override
    protected void initLayout() {
        // Registered here and removed in finish() and onDestroy(). Keep the calls paired.
        CommentRecordManager.getInstance().addListener(this);
    }

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // Either value is null when its extra is missing; initData hands both to the fragment.
        subjectId = getIntent().getStringExtra("subject_id");
        subjectTitle = getIntent().getStringExtra("subject_title");
    }

    @Override
    protected void initData() {
        setTitle("回贴");
        // Needs initFragment to have created the content fragment first, or this line throws.
        contentFragment.setSubjectId(subjectId);
        contentFragment.setTitle(subjectTitle);
    }

    @Override
    protected void initFragment() {
        contentFragment = new CommunitySubjectReplyFragment();
        contentFragment.setReplyCallback((ReplyCommentAction) this);
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(R.id.layout_framelayout, contentFragment);
        beginTransaction.commit();
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuTextView menuTextView = (ActionbarMenuTextView) ViewUtils
                .inflate(activity, R.layout.layout_actionbar_menu_text);
        menuTextView.setText(R.string.text_community_post);
        // This is the only item this page adds.
        menuTextView.setMenuItemId(R.id.action_menu_post);
        addMenuItems(new ActionbarMenuItem[]{menuTextView});
    }

    @Override
    public void onMenuItemClick(int itemId) {
        super.onMenuItemClick(itemId);
        // Any menu click that reaches this method submits the reply, whatever its id.
        if (contentFragment != null) {
            contentFragment.clickReply();
        }
    }

    @Override
    public void onReplyComment(CommunityCommentBean entityCommentBean, EntityCommentReplyBean replyInfo) {
        if (contentFragment != null) {
            // The input is cleared before the page finishes, so no draft is left in the fragment.
            contentFragment.clearContent();
        }
        finish();
    }

    @Override
    public void onReply(String targetCommentId, String targetUserId, String targetName) {
        if (contentFragment != null) {
            contentFragment.onReply(targetCommentId, targetUserId, targetName);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    public void finish() {
        super.finish();
        CommentRecordManager.getInstance().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        CommentRecordManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public ReplyUserSpan getReplyData() {
        return null;
    }

    @Override
    public boolean canReply() {
        return false;
    }
}
