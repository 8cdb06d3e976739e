package com.garnorio.market.bean.user.mark;

import java.io.Serializable;

public class EntityUserMarkAppBean implements Serializable {

    public int appId;
    public int downloadSize;
    public int mStaticAppId;
    public String secStandardCategoryName;
    public String standardCategoryName;
    public String summary;
    public String title;
}
