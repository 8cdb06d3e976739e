package com.garnorio.market.bean.settings;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;

/** An installed game as the gift page shows it (its gifts are listed below it). */
public class InstallGameMessage extends EntitySimpleAppInfoBean implements Serializable {
}
