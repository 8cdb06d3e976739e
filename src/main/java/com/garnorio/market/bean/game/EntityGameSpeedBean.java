package com.garnorio.market.bean.game;

import java.util.ArrayList;
import java.util.List;

/** A game of the speed-download list: a list app (appId, title, icon, hotRate, speed size) with its tags. */
public class EntityGameSpeedBean extends EntitySimpleAppInfoBean {

    public List<String> tags = new ArrayList<>();
}
