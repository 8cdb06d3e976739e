package com.garnorio.market.bean.user;

import java.io.Serializable;

public class EntityUserZoneBean implements Serializable {

    public String authReason;
    public String cover;
    public String displayName;
    public String fansCount;
    public String followCount;
    public boolean hasFollow;
    public String signature;
    public String userIcon;
    public String userId;
    public String userSex;
    public long flagExpireTime;

    public boolean isFlagExpireTime() {
        return flagExpireTime > 0 && flagExpireTime < System.currentTimeMillis();
    }
}
