package com.garnorio.market.fragment.game;

/**
 * Games carrying one tag (the tag type given by the opener).
 */
public class GameTagFragment extends GameListFragment {

    public void setTagType(String tagType) {
        setKeyword(tagType);
    }

    @Override
    public String getPageName() {
        return "GameTagFragment";
    }
}
