package com.garnorio.market.bean.user;

import java.io.Serializable;

public class UserStatusBean implements Serializable {

    public String address;
    public String name;
    public String phone;
    public String postCode;
    public String qq;
    // TODO parseUserStatus(JSONObject)  utils/user/UserSessionManager.java:528 userStatus.parseUserStatus(result);
}
