package com.garnorio.market.bean.gamedetail;

import java.io.Serializable;

public class GameDetailTagBean implements Serializable {

    public String id;
    public int index;
    public String name;
}
