/*
 * Hosts two tabs of comment lists whose content depends on isMyReply, which must be set through
 * setMyReply before the tabs are created. Tab 0 is a MyReplyListFragment set up either for my
 * comments or for replies only; tab 1 is a UserReplyByMeFragment. The fragment is registered with
 * GuideDialogManager from initView until onDestroy, so that showing a guide marks the comment tab
 * read.
 */
package com.garnorio.market.user.message;

import android.content.Intent;
import android.view.View;

import com.garnorio.market.base.TabFragment;
import com.garnorio.market.countdown.GuideDialogManager;
import com.yxxinglin.xzid5411.R;

/**
 * 我的评论
 */
public class UserCommentFragment extends TabFragment implements GuideDialogManager.GuideListener {

    /**
     * 是否是我的评论tab
     */
    private boolean isMyReply;
    /**
     * Static, so every instance shares this value. The guide and result hooks only act when it is
     * 0.
     */
    public static int currentTab = 0;

    private MyReplyListFragment commentFragment;
    private MyReplyListFragment replyFragment;

    /**
     * 是否是我的评论
     *
     * @param myReply 是否是我的评论
     */
    public UserCommentFragment setMyReply(boolean myReply) {
        isMyReply = myReply;
        return this;
    }


    private boolean isCompact;

    public UserCommentFragment setCompact(boolean compact) {
        isCompact = compact;
        return this;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        GuideDialogManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GuideDialogManager.getInstance().removeListener(this);
    }

    @Override
    public void createFragments() {

        // Exactly one of commentFragment and replyFragment is created and the other stays null.
        // That is why the hooks below check commentFragment for null.
        if (isMyReply) {
            commentFragment = new MyReplyListFragment();
            commentFragment.setMyReply(true).setRepliesOnly(false);
            addFragment(commentFragment);
        } else {
            replyFragment = new MyReplyListFragment();
            replyFragment.setMyReply(false).setRepliesOnly(true);
            addFragment(replyFragment);
        }

        // The second tab follows the same flag, showing either my comments or someone else's.
        addFragment(new UserReplyByMeFragment().setMyComment(isMyReply));
    }

    @Override
    public void onGuideShown() {
        // Does nothing unless isMyReply caused commentFragment to be built.
        if (currentTab == 0 && commentFragment != null) {
            commentFragment.markAllRead();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the comment tab, and only when that tab was built.
        if (currentTab == 0 && commentFragment != null) {
            commentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_comment;
    }

    @Override
    public String getPageName() {
        return "UserCommentFragment";
    }

    @Override
    protected int getTabTitleArrayId() {
        return R.array.user_comment_tab;
    }
}
