package com.garnorio.market.bean.user.mark;

import java.io.Serializable;

public class EntityUserMarkStrategyBean implements Serializable {

    public String appId;
    public String attentionId;
    public String gameName;
    public String icon;
    public String id;
    public String publishTime;
    public String selectedId;
    public String strategyId;
    public String summary;
    public long time;
    public String title;
    public String url;
    public String viewCount;
}
