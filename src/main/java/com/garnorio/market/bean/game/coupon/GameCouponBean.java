package com.garnorio.market.bean.game.coupon;

import java.io.Serializable;

public class GameCouponBean implements Serializable {

    public String couponId;
    public String desc;
    public String icon;
    public String name;
    public int remainCount;
    public String remainText;
}
