/*
 * Shows the game collection list by adding a GameCollectionFragment into the frame layout. The
 * set_choice_tab intent extra tells the fragment whether to show its choice tab; the tab is off
 * when the extra is absent.
 */
package com.garnorio.market.app.game;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.collection.GameCollectionFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 合辑列表
 */
public class GameCollectionListActivity extends BaseActionbarActivity {

    @Override
    protected void initFragment() {
        // The base initFragment runs before this page adds its own fragment.
        super.initFragment();
        GameCollectionFragment collectionFragment = new GameCollectionFragment();
        collectionFragment.setShowChoice(getIntent().getBooleanExtra("set_choice_tab", false));
        collectionFragment.setContext(this);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, collectionFragment).commit();
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_home_collect_title);
    }
}
