package com.garnorio.market.bean.user.vip;

import java.io.Serializable;

public class EntityUserVipPrivilege implements Serializable {

    public String content;
    public String takeStatus;
    public String title;
    public String type;
    public String vipLevel;
}
