package com.garnorio.market.bean.game.bonus;

import java.io.Serializable;

public class GameBonusTaskBean implements Serializable {

    public String price;
    public String status;
    public String title;
}
