package com.garnorio.market.helper;

import android.app.Activity;

import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.network.ApiHostConfig;

/**
 * 发表评论前的权限：评论礼仪答题通过后才能评论（答题页返回 2912 成功时 AppDatabase 记下）
 */
public class CommentPermissionHelper {

    public static void checkPermission(Activity activity, CommentPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        if (AppDatabase.getInstance().isCommentAnswerPassed()) {
            callback.onAllowed();
        } else {
            callback.onNeedAnswer(ApiHostConfig.getDailyAnswerUrl());
        }
    }

    public interface CommentPermissionCallback {
        /**
         * 可以评论
         */
        default void onAllowed() {
        }

        /**
         * 需要先答题
         *
         * @param answerUrl 答题页地址
         */
        default void onNeedAnswer(String answerUrl) {
        }

        /**
         * 用户放弃
         */
        default void onCancel() {
        }
    }
}
