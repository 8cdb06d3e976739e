package com.garnorio.market.bean.gamedetail;

import com.garnorio.market.bean.game.coupon.CouponInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityGameDetailCouponBean implements Serializable {

    public long couponCount;
    public String couponId;
    public List<CouponInfo> otherCoupons = new ArrayList<>();
    public List<CouponInfo> userCoupons = new ArrayList<>();
}
