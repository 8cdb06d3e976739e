package com.garnorio.market.bean.category;

import java.io.Serializable;

public class EntityAppCategoryBean implements Serializable {

    public String categoryId;
    public String categoryName;
    public String icon;
    public String recommendSoft;
}
