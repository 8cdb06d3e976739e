package com.garnorio.market.bean.game;

import java.io.Serializable;
import java.util.Map;

public class GameCommentTagBean implements Serializable {

    public Map<Integer,CharSequence> primaryTags;
    public Map<Integer,CharSequence> secondaryTags;
}
