package com.garnorio.market.bean.user.zone;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;

public class EntityZoneComment implements Serializable {

    public EntitySimpleAppInfoBean appInfo;
    public String commentId;
    public String content;
    public int perfect;
    public int praiseCount;
    public long time;
}
