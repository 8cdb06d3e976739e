package com.garnorio.market.bean.coupon;

import com.garnorio.market.bean.user.CouponBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponPageBean implements Serializable {

    public List<CouponBean> list = new ArrayList<>();
    public int willExpiryCount;
}
