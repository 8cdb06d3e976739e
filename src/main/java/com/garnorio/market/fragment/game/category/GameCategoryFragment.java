package com.garnorio.market.fragment.game.category;

import com.garnorio.market.fragment.game.list.CrackListFragment;

/**
 * Games of one category (category screen), in the chosen sort.
 */
public class GameCategoryFragment extends CrackListFragment {

    private String categorySlug;
    private String parentCategorySlug;
    private String categoryTitle;

    public void setCategorySlug(String categorySlug) {
        this.categorySlug = categorySlug;
    }

    public void setParentCategorySlug(String parentCategorySlug) {
        this.parentCategorySlug = parentCategorySlug;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    @Override
    public void createFragments() {
        GameCategoryListFragment page = new GameCategoryListFragment();
        page.setCategorySlug(categorySlug);
        page.setTagSlug(parentCategorySlug);
        page.setCategoryName(categoryTitle);
        page.setOrdering(sortType);
        page.setContext(mContext);
        page.setDataListener(this);
        addFragment(page);
    }

    @Override
    public String getPageName() {
        return "GameCategoryFragment";
    }
}
