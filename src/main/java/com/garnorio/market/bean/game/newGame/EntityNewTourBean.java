package com.garnorio.market.bean.game.newGame;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import java.io.Serializable;

/** A new-game review article (新游测评) with the game it is about. */
public class EntityNewTourBean implements Serializable {

    public EntitySimpleAppInfoBean mAppInfoBean;
    public NewsBean mNewsBean;

    public static class NewsBean implements Serializable {
        public String newsId;
        public String newsTitle;
        public String newsUrl;
        public String newsSummary;
        public String shareUrl;
    }
}
