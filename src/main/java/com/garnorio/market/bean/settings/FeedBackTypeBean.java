package com.garnorio.market.bean.settings;

import java.io.Serializable;

public class FeedBackTypeBean implements Serializable {

    public String id;
    public int index;
    public String name;
}
