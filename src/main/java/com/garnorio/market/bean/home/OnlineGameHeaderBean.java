package com.garnorio.market.bean.home;

import com.garnorio.market.bean.ad.AdItemBean;
import com.garnorio.market.bean.category.CategoryBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineGameHeaderBean implements Serializable {

    public List<CategoryBean> categoryList = new ArrayList<>();
    public List<AdItemBean> newsPaperList = new ArrayList<>();
    public List<EntitySimpleAppInfoBean> rankingList = new ArrayList<>();
}
