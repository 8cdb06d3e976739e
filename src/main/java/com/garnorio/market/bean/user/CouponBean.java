package com.garnorio.market.bean.user;

import java.io.Serializable;

public class CouponBean implements Serializable {

    public long endTime;
    public String gameName;
    public String name;
    public int status;
    public String useNotice;
}
