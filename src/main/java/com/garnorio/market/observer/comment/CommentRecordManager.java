package com.garnorio.market.observer.comment;

import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.observer.ListenerManager;
import com.garnorio.market.utils.reply.ReplyCommentAction;

/**
 * 帖子评论/回复发送成功后通知打开着的帖子页面
 */
public class CommentRecordManager extends ListenerManager<ReplyCommentAction> {

    private static final CommentRecordManager INSTANCE = new CommentRecordManager();

    public static CommentRecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param commentBean 新评论，回复时为null
     * @param replyBean   新回复，评论时为null
     */
    public void notifyReplySuccess(final CommunityCommentBean commentBean, final EntityCommentReplyBean replyBean) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (ReplyCommentAction listener : getListeners()) {
                    listener.onReplyComment(commentBean, replyBean);
                }
            }
        });
    }
}
