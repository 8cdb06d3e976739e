package com.garnorio.market.bean.find;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityPointsGoodBean implements Serializable {

    public List<EntityPointGoodsCategory> categories = new ArrayList<>();
    public String detail;
    public int exchangedCount;
    public String icon;
    public String id;
    public String name;
    public int price;
    public String rule;
    public String shareUrl;
    public int stock;
    public String summary;
    public String tag;
    public int totalCount;
}
