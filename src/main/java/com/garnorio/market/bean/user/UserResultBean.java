package com.garnorio.market.bean.user;

import java.io.Serializable;

public class UserResultBean implements Serializable {

    public String message;
    public boolean success;
}
