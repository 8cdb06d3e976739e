package com.garnorio.market.bean.settings;

import java.io.Serializable;

/** A category icon: action is the icon action key (pojieyouxi, a category slug ...). */
public class CategoryItemBean implements Serializable {

    public String title;
    public String action;
    public String iconUrl;
}
