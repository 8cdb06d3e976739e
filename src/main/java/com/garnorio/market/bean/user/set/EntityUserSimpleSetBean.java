package com.garnorio.market.bean.user.set;

import java.io.Serializable;

public class EntityUserSimpleSetBean implements Serializable {

    public int appAmount;
    public int setId;
    public String setName;
}
