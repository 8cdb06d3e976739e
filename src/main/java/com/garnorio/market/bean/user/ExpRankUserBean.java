package com.garnorio.market.bean.user;

import java.io.Serializable;

public class ExpRankUserBean implements Serializable {

    public String activeSections;
    public boolean attention;
    public String customerInfo;
    public String exp;
    public String fansCount;
    public String icon;
    public String userId;
    public int vipLevel;
}
