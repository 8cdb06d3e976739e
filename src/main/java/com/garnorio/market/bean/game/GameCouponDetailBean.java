package com.garnorio.market.bean.game;

import com.garnorio.market.bean.find.CouponInfoBean;
import com.garnorio.market.bean.game.coupon.CouponInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A coupon's detail: its sale info plus the game, its coupon list and the sale window. */
public class GameCouponDetailBean extends CouponInfoBean implements Serializable {

    public EntitySimpleAppInfoBean appInfo;
    public List<CouponInfo> coupons = new ArrayList<>();
    public long currentTime;
    public long endTime;
}
