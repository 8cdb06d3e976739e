package com.garnorio.market.bean.gamedetail;

import java.io.Serializable;

public class GameBetaBean implements Serializable {

    public String name;
    public boolean selected;
    public String time;
}
