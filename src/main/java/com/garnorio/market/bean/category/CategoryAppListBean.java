package com.garnorio.market.bean.category;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryAppListBean implements Serializable {

    public List<EntitySimpleAppInfoBean> list = new ArrayList<>();
}
