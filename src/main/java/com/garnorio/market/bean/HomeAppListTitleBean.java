package com.garnorio.market.bean;

import com.garnorio.market.bean.game.group.AppGroupBean;
import java.io.Serializable;

/** Title row above a home app group. */
public class HomeAppListTitleBean implements Serializable {

    public AppGroupBean mEntityHomeBean;

    public HomeAppListTitleBean(AppGroupBean group) {
        this.mEntityHomeBean = group;
    }
}
