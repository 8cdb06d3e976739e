package com.garnorio.market.utils.reply;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * 回复输入框开头的"回复 某人"文字：记录被回复的评论和用户
 */
public class ReplyUserSpan extends CharacterStyle {

    private String commentId;
    private String userId;
    private String userName;
    private String replyText;
    private final int textColor;
    private final float textSize;

    /**
     * @param commentId 被回复的评论id
     * @param userId    被回复的用户id
     * @param replyText 显示的文字
     * @param textColor 文字颜色，0为不改变
     * @param textSize  文字大小，0为不改变
     */
    public ReplyUserSpan(String commentId, String userId, String replyText, int textColor, float textSize) {
        this.commentId = commentId;
        this.userId = userId;
        this.replyText = replyText;
        this.userName = replyText;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        if (textColor != 0) {
            tp.setColor(textColor);
        }
        if (textSize > 0) {
            tp.setTextSize(textSize);
        }
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReplyText() {
        return replyText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }
}
