package com.garnorio.market.bean.user.vip;

import java.io.Serializable;

public class VipLevelBean implements Serializable {

    public String name;
    public String range;
}
