package com.garnorio.market.bean.pay;

import java.io.Serializable;

public class RechargeCardValueBean implements Serializable {

    public String name;
    public String value;
}
