package com.garnorio.market.bean.user.vip;

import java.io.Serializable;

public class EntityVipGiftResult implements Serializable {

    public int code;
    public String content;
    public String title;
}
