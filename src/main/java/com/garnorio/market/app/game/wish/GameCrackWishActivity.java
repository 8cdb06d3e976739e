/*
 * Shows a wish-list screen that hosts one fragment, switched between crack-wish and search-wish
 * mode by the boolean "type" extra. The mode is read once when the layout is set up, and then it
 * both configures the fragment and picks the title.
 */
package com.garnorio.market.app.game.wish;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.crack.GameCrackWishFragment;
import com.yxxinglin.xzid5411.R;

/**
 * desc   : 应用破解/游戏搜索愿望列表
 */
public class GameCrackWishActivity extends BaseActionbarActivity {

    private boolean crackMode = true;


    @Override
    protected void initLayout() {
        // A missing extra counts as crack mode, the same as the field's initial value.
        crackMode = getIntent().getBooleanExtra("type", true);
        // 添加内容
        GameCrackWishFragment gameCrackWishFragment = new GameCrackWishFragment();
        gameCrackWishFragment.setCrackMode(crackMode);
        gameCrackWishFragment.setContext(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, gameCrackWishFragment).commit();
    }

    @Override
    protected void initViews() {
        setTitle(crackMode ?R.string.text_game_crack_wish:R.string.text_game_search_wish);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
