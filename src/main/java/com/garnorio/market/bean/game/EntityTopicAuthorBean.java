package com.garnorio.market.bean.game;

import java.io.Serializable;

public class EntityTopicAuthorBean implements Serializable {

    public String authorDesc;
    public String authorId;
    public String authorName;
    public String cover;
    public String icon;
    public String summary;
}
