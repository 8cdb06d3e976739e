package com.garnorio.market.bean.pay;

import java.io.Serializable;

public class RechargeCardTypeBean implements Serializable {

    public String name;
}
