package com.garnorio.market.bean.ad;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;

public class CommunitySubjectAdBean implements Serializable {

    public EntitySimpleAppInfoBean appInfo;
    public String type;
}
