package com.garnorio.market.bean;

import java.io.Serializable;

public class HomeTitleBean implements Serializable {

    public String title;
    public int titleColor;
}
