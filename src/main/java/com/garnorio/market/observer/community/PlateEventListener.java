package com.garnorio.market.observer.community;

import com.garnorio.market.view.attention.AttentionListener;

/**
 * 版块页面关心的事件：关注/取消关注版块、登录、用户资料变化
 */
public class PlateEventListener {

    public interface Listener extends AttentionListener {
        default void onSectionFollowed(String sectionId) {
        }

        default void onSectionUnfollowed(String sectionId) {
        }

        default void onUserLogin(String userId) {
        }

        default void onUserInfoUpdated(String userName) {
        }

        default void onUserAvatarUpdated(String avatar) {
        }

        /**
         * 关注状态变化转到 onSectionFollowed / onSectionUnfollowed
         */
        @Override
        default void onAttentionChanged(String sectionId, boolean attention) {
            if (attention) {
                onSectionFollowed(sectionId);
            } else {
                onSectionUnfollowed(sectionId);
            }
        }

        @Override
        default void onPraiseEvent(String id) {
        }
    }
}
