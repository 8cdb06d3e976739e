package com.garnorio.market.bean.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user (or a post's author). The session keeps it as JSON: toString() writes every
 * field, and writeEntityHomeUserInfo / writeEntityUserInfo read the home and profile answers
 * (keys as the field names) over the current values.
 */
public class EntityUserInfoBean implements Serializable {

    public String userId;
    public String userName;
    public String nickName;
    public String displayName;
    public String userIcon;
    public int userVip;
    public int userLevel;
    public int userExp;
    public int userNextExp;
    public boolean signed;
    public boolean userAuth;
    public String v_reason;
    public long flagExpireTime;
    public String userSex;
    public String userBirthday;
    public String userEmail;
    public String userPhone;
    public String userSignature;
    public boolean needChgPwd;
    public boolean hasUserInfo;
    public List<UserBindInfo> bindList = new ArrayList<>();

    /** The verification badge has run out. */
    public boolean isFlagExpireTime() {
        return flagExpireTime > 0 && flagExpireTime < System.currentTimeMillis();
    }

    public void writeEntityHomeUserInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        userId = json.optString("userId", userId);
        userName = json.optString("userName", userName);
        nickName = json.optString("nickName", nickName);
        displayName = json.optString("displayName", displayName);
        userIcon = json.optString("userIcon", userIcon);
        userVip = json.optInt("userVip", userVip);
        userLevel = json.optInt("userLevel", userLevel);
        userExp = json.optInt("userExp", userExp);
        userNextExp = json.optInt("userNextExp", userNextExp);
        signed = json.optBoolean("signed", signed);
        userAuth = json.optBoolean("userAuth", userAuth);
        v_reason = json.optString("v_reason", v_reason);
        flagExpireTime = json.optLong("flagExpireTime", flagExpireTime);
    }

    public void writeEntityUserInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        writeEntityHomeUserInfo(json);
        userSex = json.optString("userSex", userSex);
        userBirthday = json.optString("userBirthday", userBirthday);
        userEmail = json.optString("userEmail", userEmail);
        userPhone = json.optString("userPhone", userPhone);
        userSignature = json.optString("userSignature", userSignature);
        needChgPwd = json.optBoolean("needChgPwd", needChgPwd);
        hasUserInfo = json.optBoolean("hasUserInfo", hasUserInfo);
        JSONArray binds = json.optJSONArray("bindList");
        if (binds != null) {
            bindList = new ArrayList<>();
            for (int i = 0; i < binds.length(); i++) {
                JSONObject item = binds.optJSONObject(i);
                if (item != null) {
                    UserBindInfo info = new UserBindInfo();
                    info.type = item.optInt("type");
                    info.code = item.optString("code");
                    info.nickName = item.optString("nickName");
                    bindList.add(info);
                }
            }
        }
    }

    public void clear() {
        userId = userName = nickName = displayName = userIcon = v_reason = null;
        userSex = userBirthday = userEmail = userPhone = userSignature = null;
        userVip = userLevel = userExp = userNextExp = 0;
        signed = userAuth = needChgPwd = hasUserInfo = false;
        flagExpireTime = 0;
        bindList = new ArrayList<>();
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId).put("userName", userName).put("nickName", nickName)
                    .put("displayName", displayName).put("userIcon", userIcon).put("userVip", userVip)
                    .put("userLevel", userLevel).put("userExp", userExp).put("userNextExp", userNextExp)
                    .put("signed", signed).put("userAuth", userAuth).put("v_reason", v_reason)
                    .put("flagExpireTime", flagExpireTime).put("userSex", userSex)
                    .put("userBirthday", userBirthday).put("userEmail", userEmail)
                    .put("userPhone", userPhone).put("userSignature", userSignature)
                    .put("needChgPwd", needChgPwd).put("hasUserInfo", hasUserInfo);
            JSONArray binds = new JSONArray();
            for (UserBindInfo info : bindList) {
                binds.put(new JSONObject().put("type", info.type).put("code", info.code)
                        .put("nickName", info.nickName));
            }
            json.put("bindList", binds);
        } catch (JSONException e) {
            // put only throws for non-finite numbers, which these fields cannot hold
        }
        return json.toString();
    }
}
