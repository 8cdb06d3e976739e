package com.garnorio.market.bean.user;

import java.io.Serializable;

public class EntityUserFansBean implements Serializable {

    public boolean attended;
    public boolean auth;
    public String customerInfo;
    public String icon;
    public String place;
    public String userId;
}
