package com.garnorio.market.bean.user.vip;

import java.io.Serializable;

public class VipPrivilegeBean implements Serializable {

    public String type;
}
