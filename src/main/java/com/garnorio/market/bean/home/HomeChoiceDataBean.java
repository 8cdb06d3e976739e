package com.garnorio.market.bean.home;

import com.garnorio.market.bean.ad.AdItemBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeChoiceDataBean implements Serializable {

    public List<AdItemBean> newsPaperList = new ArrayList<>();
}
