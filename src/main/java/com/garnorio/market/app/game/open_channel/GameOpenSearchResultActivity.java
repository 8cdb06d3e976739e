package com.garnorio.market.app.game.open_channel;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.gamesearch.GameSearchResultItemFragment;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;

/**
 * 开服游戏搜索结果
 */
public class GameOpenSearchResultActivity extends BaseActionbarActivity {

    private GameSearchResultItemFragment fragment;

    @Override
    protected void initLayout() {
        // 搜索
        fragment = new GameSearchResultItemFragment();
        fragment.setContext(activity);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The fragment is added even when no recommended list or keywords were passed.
        fragmentTransaction.add(R.id.layout_framelayout,
                fragment);

        fragmentTransaction.commitNow();
    }

    /**
     * The list goes in once the activity has started: the fragment's adapter exists only with its
     * view, which is made then.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 能推荐的游戏信息
        try {
            // Everything inside this try is best effort. If reading the extras throws, the
            // keywords and list set after that point stay unset.
            // The games are the app's (Serializable) list beans.
            ArrayList recommendGameList = (ArrayList) getIntent().getSerializableExtra("data");
            // 设置搜索关键字
            String key = getIntent().getStringExtra("keyWords");
            // 加入数据
            fragment.setResult(key, recommendGameList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_layout_game_recommend_open_channel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
