package com.garnorio.market.bean.game.gift;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;

/**
 * A gift (礼包) of a game; the game fields come from the app entity.
 * btn_status: amoy / isamoy / taked; amoyNumber how many codes can be taken again (淘号).
 */
public class EntityGiftBean extends EntitySimpleAppInfoBean implements Serializable {

    public int amoyNumber;
    public String btn_status;
    public String code;
    public String exchangePoint;
    public long expiry_datetime;
    public String gameSummary;
    public String giftId;
    public String giftTitle;
    public String gitBagCount;
    public String packageTitle;
    public long publish_datetime;
    public int surplusCount;
    public int totalCount;
    public String usageDescription;
    public boolean useDefault;
    public boolean needInstallGame;

    public boolean allowTao() {
        return amoyNumber > 0;
    }

    public boolean hadExchangePoint() {
        return exchangePoint != null && !exchangePoint.isEmpty() && !"0".equals(exchangePoint);
    }

    public boolean isNeedInstallGame() {
        return needInstallGame;
    }
}
