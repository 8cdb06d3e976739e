package com.garnorio.market.observer.praise;

/**
 * 点赞成功的回调
 */
public class CommentPraiseCallbacks {

    public interface PraiseListener {
        /**
         * @param id    被点赞的评论/帖子id
         * @param count 赞数是否已经算上（true 时收到者不再加一）
         */
        void onPraiseSuccess(String id, boolean count);
    }
}
