package com.garnorio.market.utils.reply;

/**
 * 点击回复某条评论/某个用户
 */
public interface ReplyCallback {

    /**
     * @param commentId 被回复的评论id
     * @param userId    被回复的用户id，"-1"表示不指定用户
     * @param userName  被回复的用户名
     */
    void onReply(String commentId, String userId, String userName);
}
