package com.garnorio.market.bean.game.info;

import java.io.Serializable;

public class DebugInfoItem implements Serializable {

    public String title1;
    public String title2;
    public String title3;
    public String title4;
    public String title5;
    public String url1;
    public String url2;
    public String url3;
    public String url4;
    public String url5;
}
