package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;

import com.garnorio.market.app.MainActivity;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DiscoverTabTest extends StandInTest {

    @Test
    public void discoverTabShowsActivitiesPlatesToolsGoodsAndSharedGamesFromStandIn() throws Exception {
        Activity main = StandIn.show(new Intent(app, MainActivity.class));
        main.findViewById(R.id.layout_tab_community).performClick();
        // the section chain ends with the shared games; each section shows the stand-in's seed
        GameScreens.shows(main.findViewById(R.id.layout_framelayout), "签到领积分", "新游预约", "综合讨论", "攻略心得", "辅助工具",
                "游戏点券x10", "100 积分", "礼包兑换码", "方块工坊", "评级：S级   奖励：20积分", "节奏达人");
    }
}
