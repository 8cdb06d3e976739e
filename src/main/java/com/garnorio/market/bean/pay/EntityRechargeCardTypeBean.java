package com.garnorio.market.bean.pay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityRechargeCardTypeBean implements Serializable {

    public String typeId;
    public List<RechargeCardValueBean> values = new ArrayList<>();
}
