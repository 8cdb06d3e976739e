package com.garnorio.market.bean.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RechargeDataBean implements Serializable {

    public String activityContent;
    public List<RechargeDataBean.AmountItem> amountList = new ArrayList<>();
    public String notice;

    public static class AmountItem implements Serializable {
        public String label;
        public String value;
    }
}
