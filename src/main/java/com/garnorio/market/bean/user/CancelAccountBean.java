package com.garnorio.market.bean.user;

import java.io.Serializable;

public class CancelAccountBean implements Serializable {

    public long createTime;
    public String userName;
}
