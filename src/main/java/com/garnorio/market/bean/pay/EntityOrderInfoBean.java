package com.garnorio.market.bean.pay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityOrderInfoBean implements Serializable {

    public List<EntityRechargeChannelBean> channelList = new ArrayList<>();
    public boolean hasCoupon;
    public String name;
    public String num;
    public String orderId;
    public String price;
    public ServiceInfo serviceInfo;

    /** Customer service to contact about the order. */
    public static class ServiceInfo implements Serializable {
        public String title;
        public String qq;
        public String phone;
    }
}
