package com.garnorio.market.bean.game.worth;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorthPlayBean implements Serializable {
    public boolean hasItems;

    public List<EntitySimpleAppInfoBean> items = new ArrayList<>();

    public void setHasItems(boolean hasItems) {
        this.hasItems = hasItems;
    }
}
