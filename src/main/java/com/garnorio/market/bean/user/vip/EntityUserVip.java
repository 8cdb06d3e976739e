package com.garnorio.market.bean.user.vip;

import java.io.Serializable;

public class EntityUserVip implements Serializable {

    public String displayName;
    public int nextLevelAmount;
    public int paidAmount;
    public String userIcon;
    public int userVip;
}
