package com.garnorio.market.bean.user;

import java.io.Serializable;
import org.json.JSONObject;

/** The user's delivery address for goods exchanged with points. */
public class UserStatusBean implements Serializable {

    public String name;
    public String address;
    public String phone;
    public String postCode;
    public String qq;

    public void parseUserStatus(JSONObject json) {
        if (json == null) {
            return;
        }
        name = json.optString("name", name);
        address = json.optString("address", address);
        phone = json.optString("phone", phone);
        postCode = json.optString("postCode", postCode);
        qq = json.optString("qq", qq);
    }
}
