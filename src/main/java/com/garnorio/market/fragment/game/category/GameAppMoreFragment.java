package com.garnorio.market.fragment.game.category;

import com.garnorio.market.bean.category.EntityAppCategoryBean;
import com.garnorio.market.fragment.game.list.CrackListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * "More" apps of the app categories: one tab per category of the list, opened on the tab whose
 * categoryId is categorySlug; without a list, the single category.
 */
public class GameAppMoreFragment extends CrackListFragment {

    private List<EntityAppCategoryBean> categoryList;
    private String categorySlug;
    private String parentCategorySlug;
    private final List<String> titles = new ArrayList<>();

    public void setCategoryList(ArrayList categoryList) {
        this.categoryList = categoryList;
    }

    public void setCategorySlug(String categorySlug) {
        this.categorySlug = categorySlug;
    }

    public void setParentCategorySlug(String parentCategorySlug) {
        this.parentCategorySlug = parentCategorySlug;
    }

    @Override
    public void createFragments() {
        titles.clear();
        if (categoryList == null || categoryList.isEmpty()) {
            addPage(categorySlug, null, null);
            return;
        }
        for (int i = 0; i < categoryList.size(); i++) {
            EntityAppCategoryBean bean = categoryList.get(i);
            addPage(null, bean.categoryId, bean.categoryName);
            if (bean.categoryId != null && bean.categoryId.equals(categorySlug)) {
                setSelectedIndex(i);
            }
        }
    }

    private void addPage(String slug, String id, String name) {
        GameCategoryListFragment page = new GameCategoryListFragment();
        page.setCategorySlug(slug);
        page.setCategoryId(id);
        page.setTagSlug(parentCategorySlug);
        page.setCategoryName(name);
        page.setOrdering(sortType);
        page.setContext(mContext);
        page.setDataListener(this);
        addFragment(page);
        titles.add(name == null ? "" : name);
    }

    @Override
    protected String[] getTabTitles() {
        return titles.toArray(new String[0]);
    }

    @Override
    public String getPageName() {
        return "GameAppMoreFragment";
    }
}
