package com.garnorio.market.observer.praise;

/**
 * 帖子点赞成功后通知显示同一帖子的点赞按钮（监听者登记表与评论的分开）
 */
public class SubjectPraiseManager extends CommentPraiseManager {

    private static final SubjectPraiseManager INSTANCE = new SubjectPraiseManager();

    public static SubjectPraiseManager getInstance() {
        return INSTANCE;
    }
}
