package com.garnorio.market.fragment;

import com.garnorio.market.fragment.game.GameListFragment;

/**
 * One board of the ranking tab: the games of a ranking type (e.g. "v3-ranking-new") in rank
 * order.
 */
public class RankingListFragment extends GameListFragment {

    private String rankingType;

    /**
     * @param rankingType board key, sent as the list tag
     * @param title       tab title
     */
    public RankingListFragment setRankingType(String rankingType, String title) {
        this.rankingType = rankingType;
        setKeyword(rankingType);
        this.title = title;
        return this;
    }

    public String getRankingType() {
        return rankingType;
    }

    @Override
    public String getPageName() {
        return "RankingListFragment";
    }
}
