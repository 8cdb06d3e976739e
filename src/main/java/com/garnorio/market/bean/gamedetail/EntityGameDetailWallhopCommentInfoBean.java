package com.garnorio.market.bean.gamedetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityGameDetailWallhopCommentInfoBean implements Serializable {

    public int count;
    public List<String> iconList = new ArrayList<>();
}
