package com.garnorio.market.bean.user;

import java.io.Serializable;

public class CancelAccountBean implements Serializable {

    public String createTime;
    public String userName;
}
