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

    /** One game is one id (the "I played" strip moves a game instead of listing it twice). */
    @Override
    public boolean equals(Object o) {
        return o instanceof GameH5Bean && ((GameH5Bean) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
