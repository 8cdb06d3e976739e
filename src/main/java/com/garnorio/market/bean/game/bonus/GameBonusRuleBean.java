package com.garnorio.market.bean.game.bonus;

import java.io.Serializable;

public class GameBonusRuleBean implements Serializable {

    public String rule;
    public String tip;

    public String getRule() {
        return rule;
    }

    public String getTip() {
        return tip;
    }
}
