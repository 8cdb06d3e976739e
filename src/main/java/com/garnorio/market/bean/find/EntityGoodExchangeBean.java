package com.garnorio.market.bean.find;

import java.io.Serializable;

public class EntityGoodExchangeBean implements Serializable {

    public String icon;
    public String id;
    public String number;
    public String price;
    public String receiverAddress;
    public String receiverName;
    public String receiverPhone;
    public String receiverPostCode;
    public String receiverQq;
    public String title;
}
