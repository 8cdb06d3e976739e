package com.garnorio.market.bean.user;

import java.io.Serializable;

public class UserRankBean implements Serializable {

    public String activeSections;
    public boolean attention;
    public boolean auth;
    public String customerInfo;
    public String essenceCount;
    public String fansCount;
    public String icon;
    public String userId;
    public int vipLevel;
    public String weekCount;
}
