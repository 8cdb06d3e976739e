package com.garnorio.market.bean.category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryBean implements Serializable {

    public List<CategoryBean> children = new ArrayList<>();
    public String icon;
    public int id;
    public String name;
    public int position;
    public String slug;
    public int status;
}
