package com.garnorio.market.bean.user.mark;

import java.io.Serializable;

/** A bookmarked strategy article. selectedId: the one whose menu is open in the list. */
public class EntityUserMarkStrategyBean implements Serializable {

    public static String selectedId = "";

    public String appId;
    public String attentionId;
    public String gameName;
    public String icon;
    public String id;
    public String publishTime;
    public String strategyId;
    public String summary;
    public long time;
    public String title;
    public String url;
    public String viewCount;
}
