package com.garnorio.market.bean.game;

import java.io.Serializable;

public class GameBtRebateSearchBean implements Serializable {

    public String appId;
    public String gamePayType;
    public String icon;
    public int need_role_id;
    public String title;
}
