package com.garnorio.market.bean.user.set;

import java.io.Serializable;

public class EntityUserSimpleSetBean implements Serializable {

    public String appAmount;
    public int setId;
    public int setName;
}
