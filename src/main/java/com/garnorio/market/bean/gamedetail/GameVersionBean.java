package com.garnorio.market.bean.gamedetail;

import java.io.Serializable;

public class GameVersionBean implements Serializable {

    public int appId;
    public String name;
    public boolean installed;

    public boolean isInstalled() {
        return installed;
    }
}
