package com.garnorio.market.bean;

import java.io.Serializable;

/** A section title row of the home / game lists; a color of 0 keeps the default. */
public class HomeTitleBean implements Serializable {

    public String title;
    public int titleColor;
    public int bgColor;

    public HomeTitleBean() {
    }

    public HomeTitleBean(String title, int titleColor, int bgColor) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
    }
}
