package com.garnorio.market.bean.category;

import com.garnorio.market.bean.gamedetail.EntityGameDetailStrategyItemBean;
import com.garnorio.market.bean.gamedetail.GameDetailTagBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryResultBean implements Serializable {

    public List<EntityGameDetailStrategyItemBean> strategies = new ArrayList<>();
    public List<GameDetailTagBean> tags = new ArrayList<>();
}
