package com.garnorio.market.bean.user;

import java.io.Serializable;
import org.json.JSONObject;

/** The user's wallet figures: CC balance, cash, points, coupons. */
public class LoginInfoBean implements Serializable {

    public String ccplayMoney;
    public String cash;
    public String points;
    public String couponCount;

    public void parseLoginInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        ccplayMoney = json.optString("ccplayMoney", ccplayMoney);
        cash = json.optString("cash", cash);
        points = json.optString("points", points);
        couponCount = json.optString("couponCount", couponCount);
    }
}
