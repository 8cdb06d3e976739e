package com.garnorio.market.bean.user;

import java.io.Serializable;

public class LoginInfoBean implements Serializable {

    public String cash;
    public String ccBalance;
    public String ccplayMoney;
    public String couponCount;
    public String points;
    // TODO parseLoginInfo(JSONObject)  utils/user/UserSessionManager.java:409 loginInfo.parseLoginInfo(result);
}
