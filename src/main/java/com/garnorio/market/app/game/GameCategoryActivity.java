package com.garnorio.market.app.game;

import com.garnorio.market.fragment.game.category.GameCategoryFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏 - 分类界面
 */
public class GameCategoryActivity extends GameAppMoreActivity {
    /**
     * Reuses the intent data parsed by GameAppMoreActivity.beforeSetContent, including the fixed "new"
     * sort and the fallback title.
     */
    @Override
    protected void initFragment() {
        GameCategoryFragment gameCategoryFragment = new GameCategoryFragment();
        gameCategoryFragment.setParentCategorySlug(parentCategorySlug);
        gameCategoryFragment.setCategorySlug(categorySlug);
        gameCategoryFragment.setSortType(sortType);
        gameCategoryFragment.setCategoryTitle(title);
        gameCategoryFragment.setContext(activity);
        fragment = gameCategoryFragment;
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }
}
