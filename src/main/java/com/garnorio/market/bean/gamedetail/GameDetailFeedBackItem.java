package com.garnorio.market.bean.gamedetail;

import java.io.Serializable;

public class GameDetailFeedBackItem implements Serializable {

    public String content;
}
