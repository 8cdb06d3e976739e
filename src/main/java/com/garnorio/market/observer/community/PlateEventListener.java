package com.garnorio.market.observer.community;

/**
 * 版块页面关心的事件：关注/取消关注版块、登录、用户资料变化
 */
public class PlateEventListener {

    public interface Listener {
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
    }
}
