package com.garnorio.market.bean.find;

import java.io.Serializable;

public class ExchangeNoticeBean implements Serializable {

    public String goods;
    public String user;
}
