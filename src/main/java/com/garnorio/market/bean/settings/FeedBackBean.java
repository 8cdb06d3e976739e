package com.garnorio.market.bean.settings;

import java.io.Serializable;

public class FeedBackBean implements Serializable {

    public String content;
    public int id;
    public int msgId;
    public long sortKey;
    public int state;
    public long time;
    public String type;
    public String typeId;
    public long version;
}
