package com.garnorio.market.bean.pay;

import java.io.Serializable;

public class PayResultBean implements Serializable {

    public String code;
    public String msg;
}
