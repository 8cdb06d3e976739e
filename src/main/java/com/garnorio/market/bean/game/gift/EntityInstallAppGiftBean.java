package com.garnorio.market.bean.game.gift;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;

/** An installed game that has new gifts. */
public class EntityInstallAppGiftBean extends EntitySimpleAppInfoBean implements Serializable {

    public String newGiftName;
    public long updateTime;
}
