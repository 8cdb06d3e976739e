package com.garnorio.market.bean.collection;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppCollectionBean implements Serializable {

    public List<EntitySimpleAppInfoBean> appList = new ArrayList<>();
    public String cover;
    public String desc;
    public String icon;
    public int id;
    public String linkUrl;
    public String summary;
    public String title;
    public String topicId;
}
