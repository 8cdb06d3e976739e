package com.garnorio.market.bean.game.worth;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.util.ArrayList;
import java.util.List;

/**
 * A game of the game tab's "worth play" grid (cover, icon, name, category, summary), with the
 * games listed under it.
 */
public class WorthPlayBean extends EntitySimpleAppInfoBean {
    public boolean hasItems;

    public List<EntitySimpleAppInfoBean> items = new ArrayList<>();

    public void setHasItems(boolean hasItems) {
        this.hasItems = hasItems;
    }
}
