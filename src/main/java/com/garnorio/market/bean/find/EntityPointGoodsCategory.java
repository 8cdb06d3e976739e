package com.garnorio.market.bean.find;

import java.io.Serializable;

public class EntityPointGoodsCategory implements Serializable {

    public String id;
    public String name;
}
