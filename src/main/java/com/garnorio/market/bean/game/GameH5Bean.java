package com.garnorio.market.bean.game;

import java.io.Serializable;

public class GameH5Bean implements Serializable {

    public String icon;
    public int id;
    public String info;
    public String name;
    public String playerCount;
    public String url;
    public int orientation = 1;
    public String appSecret;
}
