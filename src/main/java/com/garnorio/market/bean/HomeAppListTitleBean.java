package com.garnorio.market.bean;

import com.garnorio.market.bean.game.group.AppGroupBean;
import java.io.Serializable;

public class HomeAppListTitleBean implements Serializable {

    public AppGroupBean mEntityHomeBean;
}
