package com.garnorio.market.bean.user;

import java.io.Serializable;

public class ChangeLogBean implements Serializable {

    public double deduction;
    public String money;
    public String name;
    public String note;
    public double num;
    public String price;
    public String project;
    public String source;
    public long time;
    public String total;
    public String tradeNo;
    public String type;
}
