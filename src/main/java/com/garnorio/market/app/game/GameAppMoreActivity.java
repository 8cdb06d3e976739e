/*
 * Shows one game category's app list. beforeSetContent reads the title, category slug and parent
 * slug from the intent and forces the new-first sort. initFragment then builds a
 * GameAppMoreFragment from those fields plus the serialized category list. The fragment is kept in
 * the inherited field so that a title click can scroll it back to the top. The three protected
 * fields are also read by GameCategoryActivity.
 */
package com.garnorio.market.app.game;

import android.text.TextUtils;

import com.garnorio.market.fragment.game.category.GameAppMoreFragment;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;

/**
 * 游戏 - 分类界面
 */
public class GameAppMoreActivity extends GameCrackPagerActivity {

    /**
     * 标题
     */
    protected String title;

    /**
     * 栏目的唯一标识
     */
    protected String categorySlug;

    /**
     * 父栏目
     */
    protected String parentCategorySlug;

    @Override
    protected void beforeSetContent() {
        // These values are set after super.beforeSetContent, so sortType is always "new" here, whatever
        // the parent set; initFragment and initTitle run after the content is set and read them.
        super.beforeSetContent();
        this.title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the generic category string.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.text_category);
        }
        this.sortType = "new";
        categorySlug = getIntent().getStringExtra("category_slug");
        parentCategorySlug = getIntent().getStringExtra("parent_category_slug");
    }

    @Override
    protected void initFragment() {
        GameAppMoreFragment gameAppMoreFragment = new GameAppMoreFragment();
        // The extra is cast to a raw ArrayList. If the extra is absent, null is passed to the
        // fragment.
        gameAppMoreFragment.setCategoryList((ArrayList) getIntent().getSerializableExtra("category_list"));
        gameAppMoreFragment.setSortType(sortType);
        gameAppMoreFragment.setCategorySlug(categorySlug);
        gameAppMoreFragment.setParentCategorySlug(parentCategorySlug);
        gameAppMoreFragment.setContext(activity);
        fragment = gameAppMoreFragment;
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }

    @Override
    protected void initTitle() {
        setTitle(title);
    }

    @Override
    protected void onTitleClick() {
        // A title click before initFragment has set the fragment does nothing.
        if (fragment != null) {
            fragment.scrollToTop();
        }
    }

    @Override
    public void onActionbarReady() {
        // The three listed special slugs skip the base actionbar setup entirely. Any other slug
        // runs it, including a null slug, because the constant-first equals returns false for
        // null.
        if (!"special-danjiyouxi".equals(categorySlug)
                && !"special-meizhouremen".equals(categorySlug)
                && !"special-nvshengzuiai".equals(categorySlug)) {
            super.onActionbarReady();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
