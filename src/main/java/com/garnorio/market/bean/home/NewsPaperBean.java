package com.garnorio.market.bean.home;

import com.garnorio.market.bean.ad.AdItemBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.settings.CategoryItemBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsPaperBean implements Serializable {
    public List<AdItemBean> newsPaperList = new ArrayList<>();
    public List<CategoryItemBean> iconList = new ArrayList<>();

    public List<EntitySimpleAppInfoBean> appIds = new ArrayList<>();
}
