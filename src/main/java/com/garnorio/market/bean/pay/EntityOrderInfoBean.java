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
    public String serviceInfo;
}
