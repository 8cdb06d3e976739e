package com.garnorio.market.bean;

import com.garnorio.market.bean.category.CategoryAppListBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paged list: list holds the page's items (their type is the request's),
 * total the number of pages. content carries the category of a category app list.
 */
public class GameListPageBean implements Serializable {

    public List list = new ArrayList();
    public int total;
    public CategoryAppListBean content;
}
