package com.garnorio.market.bean.user;

import java.io.Serializable;

public class ChangeLogBean implements Serializable {

    public long createTime;
    public int deduction;
    public String money;
    public String name;
    public String note;
    public int num;
    public String price;
    public String project;
    public String source;
    public long time;
    public String total;
    public String tradeNo;
    public String type;
}
