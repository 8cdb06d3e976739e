package com.garnorio.market.bean.user;

import java.io.Serializable;

public class EntityUserZoneBean implements Serializable {

    public String authReason;
    public String cover;
    public String displayName;
    public String fansCount;
    public String followCount;
    public boolean hasFollow;
    public CharSequence signature;
    public String userIcon;
    public boolean userId;
    public String userSex;
    // TODO isFlagExpireTime()  widget/actionbar/ActionbarUserZoneHeaderLayout.java:105 authText.setVisibility(TextUtils.isEmpty(entityUserZoneBean.authReason) ? View.INVISIBLE : entityUserZoneBean.isFlagExpireTime() ? View.INVISIBLE : View.VISIBLE);
}
