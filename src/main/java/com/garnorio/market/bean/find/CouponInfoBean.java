package com.garnorio.market.bean.find;

import java.io.Serializable;

public class CouponInfoBean implements Serializable {

    public String icon;
    public int maxCount;
    public String name;
    public String notice1;
    public String notice2;
    public String notice3;
    public String notice4;
    public int progress;
    public int total;
    public int unitPrice;
}
