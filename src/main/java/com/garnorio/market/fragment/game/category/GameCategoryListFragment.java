package com.garnorio.market.fragment.game.category;

import com.garnorio.market.fragment.game.GameListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.category.list.CategoryAppListRequest;

/**
 * Games of one category (or, for the crack zone, of one crack category), sorted by the ordering
 * and narrowed by the zone's filters (level, language, Google framework, VPN).
 */
public class GameCategoryListFragment extends GameListFragment {

    /** Set when the list belongs to the crack zone. */
    public boolean fromCrack;
    private String categorySlug;
    private String categoryId;
    private String tagSlug;
    private String tagName;
    private String listType;
    private String filterLevel;
    private String filterGoogle;
    private String filterVpn;
    private String filterLanguage;

    public void setCategorySlug(String categorySlug) {
        this.categorySlug = categorySlug;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.title = categoryName;
    }

    public void setTagSlug(String tagSlug) {
        this.tagSlug = tagSlug;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    /** Sort key of the list ("new", "hot", …). */
    public void setOrdering(String ordering) {
        requestParam = ordering;
    }

    public void setFilterLevel(String filterLevel) {
        this.filterLevel = filterLevel;
    }

    public void setFilterGoogle(String filterGoogle) {
        this.filterGoogle = filterGoogle;
    }

    public void setFilterVpn(String filterVpn) {
        this.filterVpn = filterVpn;
    }

    public void setFilterLanguage(String filterLanguage) {
        this.filterLanguage = filterLanguage;
    }

    @Override
    protected BaseRequest createRequest() {
        return new CategoryAppListRequest(mContext, categoryId, tagSlug, null, listType, requestParam, page, 10, pageCallback) {
            {
                putParam("categorySlug", categorySlug);
                putParam("tagName", tagName);
                putParam("crack", fromCrack ? 1 : null);
                putParam("level", filterLevel);
                putParam("google", filterGoogle);
                putParam("vpn", filterVpn);
                putParam("language", filterLanguage);
            }
        };
    }

    @Override
    public String getPageName() {
        return "GameCategoryListFragment";
    }
}
