package com.garnorio.market.bean.collection;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A game collection (专题) on the home feed: opens the topic given by topicId. */
public class AppCollectionBean implements Serializable {

    public String topicId;
    public String title;
    public String cover;
    public String summary;
    public List<EntitySimpleAppInfoBean> appList = new ArrayList<>();
}
