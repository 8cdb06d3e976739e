package com.garnorio.market.bean.user;

import java.io.Serializable;

public class UserSettingBean implements Serializable {

    public String account;
    public String alipayAccount;
    public String alipayName;
    public String name;
    public String qq;
    // TODO parseUserSetting(JSONObject)  utils/user/UserSessionManager.java:518 userSetting.parseUserSetting(result);
}
