package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;

import com.garnorio.market.app.MainActivity;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTabTest extends StandInTest {

    @Test
    public void gameTabShowsHeaderWorthPlayAndSelectionFromStandIn() throws Exception {
        Activity main = StandIn.show(new Intent(app, MainActivity.class));
        main.findViewById(R.id.layout_tab_game).performClick();
        // Header icons and worth-play games first, the "v3-overseas-selection" games further down.
        GameScreens.scrolledPast(main.findViewById(R.id.layout_framelayout),
                "游戏分类", "人气官服", "星际远征", "剑影江湖", "赛道狂飙", "城堡守卫");
    }
}
