package com.garnorio.market.bean.user.vip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipInfoBean implements Serializable {

    public String about;
    public List<VipLevelBean> levels = new ArrayList<>();
    public String tips;
}
