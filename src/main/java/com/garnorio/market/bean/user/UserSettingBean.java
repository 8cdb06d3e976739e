package com.garnorio.market.bean.user;

import java.io.Serializable;
import org.json.JSONObject;

/** The user's withdrawal settings (Alipay account and name, QQ). */
public class UserSettingBean implements Serializable {

    public String alipayAccount;
    public String alipayName;
    public String qq;

    public void parseUserSetting(JSONObject json) {
        if (json == null) {
            return;
        }
        alipayAccount = json.optString("alipayAccount", alipayAccount);
        alipayName = json.optString("alipayName", alipayName);
        qq = json.optString("qq", qq);
    }
}
