package com.garnorio.market.bean.user;

import java.io.Serializable;

public class EntityUserPointsExchangeBean implements Serializable {

    public String icon;
    public String name;
    public String nums;
    public String price;
    public String status;
    public long time;
}
