package com.garnorio.market.bean.game;

import java.io.Serializable;

public class GameGradeInfo implements Serializable {

    public String grade;
    public String name;
    public String summary;
}
