package com.garnorio.market.bean.user.vip;

import java.io.Serializable;

public class EntityVIPTakeGiftBean implements Serializable {

    public String icon;
    public String name;
    public String number;
    public String state;
    public long takeTime;
}
