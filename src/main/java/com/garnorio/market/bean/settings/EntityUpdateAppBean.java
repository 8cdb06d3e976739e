package com.garnorio.market.bean.settings;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;

/** An update for an installed app: the new version's entity plus its log and ignore flag. */
public class EntityUpdateAppBean extends EntitySimpleAppInfoBean implements Serializable {

    public String oldVersionName;
    public String updatesLog;
    public boolean ignore;
}
