/*
 * Shows a game list for one tag. The "type" extra selects the tag for a GameTagFragment, and the
 * "title" extra sets the title, falling back to the generic game list string when it is missing or
 * empty.
 */
package com.garnorio.market.app.game;

import android.text.TextUtils;

import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.fragment.game.GameTagFragment;
import com.yxxinglin.xzid5411.R;

public class GameTagActivity extends BaseLoadingActivity {

    @Override
    protected void onPreLoading() {

    }

    @Override
    protected void initFragment() {
        super.initFragment();
        GameTagFragment f = new GameTagFragment();
        f.setTagType(getIntent().getStringExtra("type"));
        f.setContext(activity);
        // The fragment is not kept in a field, so nothing here can reach it after it is added.
        this.fragmentManager.beginTransaction().add(R.id.layout_framelayout, f).commit();
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitle(getString(R.string.text_game_list));
        } else {
            setTitle(title);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

}
