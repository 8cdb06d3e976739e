package com.garnorio.market.bean.settings;

import java.io.Serializable;

public class TokenBean implements Serializable {

    public String keyPrefix;
    public String token;
}
