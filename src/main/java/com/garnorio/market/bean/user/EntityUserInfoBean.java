package com.garnorio.market.bean.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityUserInfoBean implements Serializable {

    public List<UserBindInfo> bindList = new ArrayList<>();
    public String displayName;
    public String flagExpireTime;
    public boolean hasUserInfo;
    public boolean needChgPwd;
    public String nickName;
    public boolean signed;
    public boolean userAuth;
    public String userBirthday;
    public String userEmail;
    public String userExp;
    public String userIcon;
    public String userId;
    public String userLevel;
    public String userName;
    public String userNextExp;
    public String userPhone;
    public String userSex;
    public String userSignature;
    public int userVip;
    public String v_reason;
    // TODO clear()  utils/user/UserSessionManager.java:576 userInfo.clear();
    // TODO isFlagExpireTime()  widget/community/CommunitySubjectUserInfoLayout.java:151 if (!TextUtils.isEmpty(userInfo.v_reason) && !userInfo.isFlagExpireTime()) {
    // TODO writeEntityHomeUserInfo(JSONObject)  utils/user/UserSessionManager.java:106 userInfo.writeEntityHomeUserInfo(result); || utils/user/UserSessionManager.java:231 userInfo.writeEntityHomeUserInfo(result);
    // TODO writeEntityUserInfo(JSONObject)  utils/user/UserSessionManager.java:107 userInfo.writeEntityUserInfo(result); || utils/user/UserSessionManager.java:241 userInfo.writeEntityUserInfo(result);
}
