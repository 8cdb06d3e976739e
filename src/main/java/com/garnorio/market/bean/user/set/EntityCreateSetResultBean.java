package com.garnorio.market.bean.user.set;

import java.io.Serializable;

public class EntityCreateSetResultBean implements Serializable {

    public String createSetAward;
    public String message;
    public int setId;
    public String setName;
}
