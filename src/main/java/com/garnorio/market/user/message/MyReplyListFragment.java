package com.garnorio.market.user.message;

import com.garnorio.market.utils.push.NotificationHelper;

/**
 * Reply list of the message centre: replies to me, or (setMyReply(true)) my replies.
 */
public class MyReplyListFragment extends UserReplyToMeFragment {

    /**
     * The user has seen the replies: their notifications are taken down.
     */
    public void markAllRead() {
        if (mContext != null) {
            NotificationHelper.cancelNotification(mContext, 3);
            NotificationHelper.cancelNotification(mContext, 4);
        }
    }
}
