package com.garnorio.market.bean.game.group;

import com.garnorio.market.bean.ad.AdEntityBean;
import com.garnorio.market.bean.ad.AdItemBean;
import com.garnorio.market.bean.collection.AppCollectionBean;
import com.garnorio.market.bean.game.ActivityBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.EntityTopicAuthorBean;
import com.garnorio.market.bean.game.GameNewBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of the home feed (精选). Which list is filled decides the row kind
 * (see HomeChoicenessAdapter.getItemViewType); type is the server's group kind.
 */
public class AppGroupBean implements Serializable {

    public String title;
    public String slug;
    public String type;
    public String orderType;
    public String style;
    public String bannerUrl;
    public String titleBgUrl;
    public String pageName;
    public String sourceTag;
    public int showCount;
    public boolean hideTitle;
    public boolean colorful;
    public boolean withDesc;
    public boolean noStat;
    public boolean topPaddingHidden;
    public boolean isDefault;
    public AdEntityBean ad;
    public ArrayList<AppGroupItemBean> iconList = new ArrayList<>();
    public List<EntityTopicAuthorBean> topicList = new ArrayList<>();
    public List<AppCollectionBean> setList = new ArrayList<>();
    public List<AdItemBean> adList = new ArrayList<>();
    public List<EntityGameDetailCommentBean> commentList = new ArrayList<>();
    public List<ActivityBean> choiceSetList = new ArrayList<>();
    public List<GameNewBean> newGameList = new ArrayList<>();
    public List<EntitySimpleAppInfoBean> appList = new ArrayList<>();

    public int getShowCount() {
        return showCount;
    }

    public void setDefaultData(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isAd() {
        return ad != null;
    }

    public boolean isValid() {
        return isAd() || !iconList.isEmpty() || !topicList.isEmpty() || !setList.isEmpty()
                || !adList.isEmpty() || !commentList.isEmpty() || !choiceSetList.isEmpty()
                || !newGameList.isEmpty() || !appList.isEmpty();
    }

    public boolean isIconGroup() {
        return "client_icon_mgr".equals(type);
    }

    public boolean isRecommendIcon() {
        return "recommend_icon".equals(type);
    }

    public boolean isGameSubscribe() {
        return "game_subscribe".equals(type);
    }

    public boolean isHorizontal() {
        return "horizontal".equals(style);
    }

    public boolean isVerticalList() {
        return "vertical".equals(style);
    }

    public boolean isColorful() {
        return colorful;
    }

    public boolean isWithDesc() {
        return withDesc;
    }

    public boolean isNoStat() {
        return noStat;
    }

    public boolean isTopPaddingHidden() {
        return topPaddingHidden;
    }
}
