package com.garnorio.market.bean.game;

import java.io.Serializable;

public class GameCouponDetailBean implements Serializable {

    public EntitySimpleAppInfoBean appInfo;
    public String coupons;
    public String currentTime;
    public String endTime;
}
