/*
 * Opens the rebate application form for one BT game. The game id, name and rebate type are read
 * from the intent and handed to a GameBtRebateFragment, which is then added into the frame. The
 * title string passes through TagManager's convert before it is set.
 */
package com.garnorio.market.app.game;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.gamebt.GameBtRebateFragment;
import com.garnorio.market.helper.TagManager;
import com.yxxinglin.xzid5411.R;

/**
 * BT游戏-返利申请
 */
public class GameBtRebateActivity extends BaseActionbarActivity {

    @Override
    protected void initFragment() {
        super.initFragment();
        GameBtRebateFragment fragment = new GameBtRebateFragment();
        // A missing id or name extra reaches the fragment as null.
        fragment.setGameId(getIntent().getStringExtra("id"));
        fragment.setGameName(getIntent().getStringExtra("name"));
        // If the need_user_id extra is absent, the rebate type is 0.
        fragment.setRebateType(getIntent().getIntExtra("need_user_id",0));
        fragment.setContext(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, fragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initTitle() {
        setTitle(TagManager.getInstance().convert(getResources().getString(R.string.text_game_bt_rebate)));
    }

}
