package com.garnorio.market.bean.user.set;

import com.garnorio.market.utils.user.UserSessionManager;

import java.io.Serializable;

/**
 * A set (合集) of games: official (no userId) or made by a user; publicFlag 1 = public,
 * choice = picked for the featured list.
 */
public class EntityUserSetDetailBean implements Serializable {

    public int setId;
    public String setName;
    public String desc;
    public String icon;
    public String linkUrl;
    public int appAmount;
    public int storeAmount;
    public int publicFlag;
    public boolean choice;
    public String userId;
    public String nickName;
    public String userIcon;
    public String v_reason;
    public long flagExpireTime;

    /** The logged-in user's own set (the session's login user id). */
    public boolean isUserSet() {
        return UserSessionManager.getInstance().isLogin() && userId != null && userId.equals(UserSessionManager.getInstance().getLoginUserId());
    }

    public boolean isChoice() {
        return choice;
    }

    public boolean isFlagExpireTime() {
        return flagExpireTime > 0 && flagExpireTime < System.currentTimeMillis();
    }
}
