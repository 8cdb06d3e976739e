package com.garnorio.market;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garnorio.market.fragment.DiscoverFragment;
import com.garnorio.market.network.ApiHostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DiscoverTabTest {

    @After
    public void tearDown() {
        StandIn.closeShown();
    }

    @Test
    public void discoverTabShowsActivitiesPlatesToolsGoodsAndSharedGamesFromStandIn() throws Exception {
        ApiHostConfig.setHost(RuntimeEnvironment.getApplication(), StandIn.start());
        FragmentActivity activity = (FragmentActivity) StandIn.show(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DiscoverFragment()).commitNow();
        View root = activity.getWindow().getDecorView();

        // the section chain ends with the shared games; each section shows the stand-in's seed
        List<String> expected = Arrays.asList("签到领积分", "新游预约", "综合讨论", "攻略心得", "辅助工具",
                "游戏点券x10", "100 积分", "礼包兑换码", "方块工坊", "评级：S级   奖励：20积分", "节奏达人");
        assertTrue(String.valueOf(StandIn.texts(root)),
                StandIn.waitFor(() -> StandIn.texts(root).containsAll(expected)));
    }
}
