package com.garnorio.market.bean.gamedetail;

import java.io.Serializable;

public class GameImageBean implements Serializable {

    public String imageUrl;
    public int index;
    public boolean isVideo;
    public String videoUrl;
}
