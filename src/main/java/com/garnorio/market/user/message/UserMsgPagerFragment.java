/*
 * Hosts the message center with three tabs in fixed order: system messages (0), my comments (1)
 * and replies (2). Unread counts per type come from PushMessageDbUtils and drive the tab dots
 * through refreshMsgTips. Making a tab visible marks its type read and refreshes the dots. The
 * fragment also forwards scroll-to-top, back presses and activity results to the comment tab, and
 * listens to the system message tab for new messages.
 */
package com.garnorio.market.user.message;

import android.content.Intent;
import android.view.View;

import com.garnorio.market.db.PushMessageDbUtils;
import com.garnorio.market.base.TabFragment;
import com.garnorio.market.utils.push.PushMessageBean;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.tabwidget.MsgTabWidget;
import com.yxxinglin.xzid5411.R;

import java.util.Map;

/**
 * 消息列表及优惠
 */
public class UserMsgPagerFragment extends TabFragment implements SystemMsgFragment.SystemMsgListener {

    private MsgTabWidget tabWidget3;

    @Override
    protected void initView(View view) {
        super.initView(view);
        tabWidget3 = (MsgTabWidget) view.findViewById(R.id.tab_widget);
        // Called here so the dots match the database as soon as the tab widget exists.
        refreshMsgTips();
    }

    public void refreshMsgTips() {
        // Skips the work until initView has looked up the widget.
        if (tabWidget3 != null) {
            Map<Integer, Integer> stringIntegerMap = PushMessageDbUtils.countUnreadByType(getContext(), UserSessionManager.getInstance().getLoginUserId());
            for (Integer type : stringIntegerMap.keySet()) {
                // Each map key is used as a tab index. For example, {0=3, 2=0} shows the dot on
                // tab 0 and clears it on tab 2, while tab 1 is left as it was because it is absent
                // from the map.
                tabWidget3.setMsgTip(type, stringIntegerMap.get(type) > 0);
            }
        }
    }

    private SystemMsgFragment systemMsgFragment;
    private UserCommentFragment commentFragment;
    private UserCommentFragment replyFragment;

    @Override
    public void createFragments() {
        systemMsgFragment = new SystemMsgFragment();
        addFragment(systemMsgFragment);
        // Registered so SystemMsgFragment reports each new message to onMessageReceived.
        systemMsgFragment.setListener(this);
        commentFragment = new UserCommentFragment();
        // Tab 1 shows the user's own comments; the fragment below, tab 2, shows replies.
        commentFragment.setMyReply(true);
        commentFragment.setCompact(false);
        addFragment(commentFragment);
        replyFragment = new UserCommentFragment();
        replyFragment.setMyReply(false);
        replyFragment.setCompact(true);
        addFragment(replyFragment);
    }

    @Override
    protected void setFragmentVisible(int position, boolean visible) {
        super.setFragmentVisible(position, visible);
        // The tab position is passed as the message type, so tab 1 marks type 1 read, and the dots
        // are recounted right after. The visible flag is not checked, so this runs on both show
        // and hide calls.
        if (position == 1) {
            PushMessageDbUtils.markTypeRead(getContext(), 1);
            refreshMsgTips();
        } else if (position == 0) {
            PushMessageDbUtils.markTypeRead(getContext(), 0);
            refreshMsgTips();
        } else if (position == 2) {
            PushMessageDbUtils.markTypeRead(getContext(), 2);
            refreshMsgTips();
        }
    }

    public void scrollToTop(int position) {
        // Only the comment tabs scroll; on tab 0 the call does nothing.
        if (getCurrentItem() == 1) {
            commentFragment.onSelect(position);
        } else if (getCurrentItem() == 2) {
            replyFragment.onSelect(position);
        }
    }


    @Override
    public boolean handleBackPressed() {
        // On tab 1 the comment tab gets the back press first. If it consumes the press, the pager
        // does not handle it.
        if (1 == getCurrentItem() && commentFragment != null && commentFragment.handleBackPressed()) {
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public void onMessageReceived(PushMessageBean messageBean) {
        if ("action_reply_subject".equals(messageBean.action) || "action_reply_user".equals(messageBean.action)) {
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the comment tab whichever tab is current.
        if (commentFragment != null) {
            commentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getTabTitleArrayId() {
        return R.array.user_msg_tab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message;
    }

    @Override
    public String getPageName() {
        return "UserMsgPagerFragment";
    }

}
