package com.garnorio.market.bean.gamedetail;

import java.io.Serializable;

public class EntityGameDetailStrategyItemBean implements Serializable {

    public String appId;
    public String author;
    public String categoryName;
    public String gameName;
    public String icon;
    public String id;
    public String publishTime;
    public String shareUrl;
    public String strategyId;
    public String summary;
    public long time;
    public String title;
    public String url;
    public String viewCount;
}
