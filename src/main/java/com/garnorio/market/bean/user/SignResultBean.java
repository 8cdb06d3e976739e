package com.garnorio.market.bean.user;

import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignResultBean implements Serializable {

    public List<EntityGameDetailBean> apps = new ArrayList<>();
    public int count;
    public String score;
}
