package com.garnorio.market.bean.game.coupon;

import com.garnorio.market.widget.game.coupon.GameCouponDetailItemLayout;
import java.io.Serializable;
import java.lang.ref.WeakReference;

public class CouponInfo implements Serializable {

    public String id;
    public transient WeakReference<GameCouponDetailItemLayout> itemLayoutRef;
    public String name;
    public double price;
    public double realPrice;
    public long remainingMillis;
    public long remainingTime;
    public int surplus;
    public String timeText;
    public int total;
}
