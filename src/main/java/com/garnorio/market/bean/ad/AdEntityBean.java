package com.garnorio.market.bean.ad;

import java.io.Serializable;

/**
 * A card ad in the home feed. cardType picks the card (topic, horizontal, collection, ad),
 * type what a tap opens (game, gift, forum, collection); id / target name the thing.
 */
public class AdEntityBean implements Serializable {

    public int id;
    public String title;
    public String icon;
    public String summary;
    public String target;
    public String type;
    public String cardType;

    public boolean isValid() {
        return id != 0 && cardType != null && !cardType.isEmpty();
    }

    public boolean isTopicCard() {
        return "topic".equals(cardType);
    }

    public boolean isHorizontalCard() {
        return "horizontal".equals(cardType);
    }

    public boolean isCollectionCard() {
        return "collection".equals(cardType);
    }

    public boolean isAdCard() {
        return "ad".equals(cardType);
    }

    public boolean isGame() {
        return "game".equals(type);
    }

    public boolean isGift() {
        return "gift".equals(type);
    }

    public boolean isForum() {
        return "forum".equals(type);
    }

    public boolean isCollection() {
        return "collection".equals(type);
    }
}
