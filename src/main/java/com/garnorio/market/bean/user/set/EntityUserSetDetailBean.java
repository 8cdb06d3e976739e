package com.garnorio.market.bean.user.set;

import java.io.Serializable;

public class EntityUserSetDetailBean implements Serializable {

    public int appAmount;
    public String nickName;
    public int publicFlag;
    public int setId;
    public String setName;
    public int storeAmount;
    public String userIcon;
    public String userId;
    public String v_reason;
    // TODO isChoice()  widget/set/SetDetailHeaderLayout.java:319 if (bean.isUserSet() && !bean.isChoice()) {
    // TODO isFlagExpireTime()  widget/set/SetDetailHeaderLayout.java:252 if (TextUtils.isEmpty(this.bean.v_reason) || this.bean.isFlagExpireTime()) {
    // TODO isUserSet()  widget/set/SetDetailHeaderLayout.java:156 if (bean.isUserSet()) { || widget/set/SetDetailHeaderLayout.java:319 if (bean.isUserSet() && !bean.isChoice()) {
}
