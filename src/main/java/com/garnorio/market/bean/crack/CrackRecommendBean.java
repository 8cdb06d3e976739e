package com.garnorio.market.bean.crack;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrackRecommendBean implements Serializable {

    public List<EntitySimpleAppInfoBean> ads = new ArrayList<>();
    public List<EntitySimpleAppInfoBean> apps = new ArrayList<>();
}
