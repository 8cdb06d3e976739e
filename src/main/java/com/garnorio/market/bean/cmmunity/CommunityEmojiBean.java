package com.garnorio.market.bean.cmmunity;

import java.io.Serializable;

public class CommunityEmojiBean implements Serializable {

    public String key;
    public String name;
}
