package com.garnorio.market.bean.search;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityHotSearchBean implements Serializable {

    public List<EntitySimpleAppInfoBean> appList = new ArrayList<>();
    public List<String> keywordList = new ArrayList<>();
}
