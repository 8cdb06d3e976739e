package com.garnorio.market.bean.category;

import java.io.Serializable;

public class GameTagBean implements Serializable {

    public String name;
    public String type;
}
