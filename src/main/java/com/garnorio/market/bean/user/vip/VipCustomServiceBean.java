package com.garnorio.market.bean.user.vip;

import java.io.Serializable;

public class VipCustomServiceBean implements Serializable {

    public String message;
    public String qq;
    public String tel;
}
