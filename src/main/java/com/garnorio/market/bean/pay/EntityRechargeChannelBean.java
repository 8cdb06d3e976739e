package com.garnorio.market.bean.pay;

import java.io.Serializable;

public class EntityRechargeChannelBean implements Serializable {

    public String icon;
    public String name;
    public String type;
}
