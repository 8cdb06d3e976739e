package com.garnorio.market.bean;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.bean.game.ActivityBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One section of the discover tab: the filled list (or flag) decides the section kind
 * (DiscoverAdapter.getItemViewType); title and moreText head it.
 */
public class DiscoverBean implements Serializable {

    public String title;
    public String moreText;
    public List<ActivityBean> activityList = new ArrayList<>();
    public List<EntityCommunityPlateItemBean> plateList = new ArrayList<>();
    public List<EntityPointsGoodBean> goodsList = new ArrayList<>();
    public List<EntityGameDetailBean> shareList = new ArrayList<>();
    public boolean showTools;
    public boolean showAnswer;
    public boolean showNetworkState;
}
