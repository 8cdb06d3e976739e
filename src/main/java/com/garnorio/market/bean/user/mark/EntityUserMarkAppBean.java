package com.garnorio.market.bean.user.mark;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;

/** A bookmarked game. mStaticAppId: the game whose menu is open in the bookmark list. */
public class EntityUserMarkAppBean extends EntitySimpleAppInfoBean implements Serializable {

    public static int mStaticAppId;
}
