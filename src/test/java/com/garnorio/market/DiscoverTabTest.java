package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.garnorio.market.app.MainActivity;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.discover.GameSharePagerAdapter;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void sharedGamesPagerShowsTheNewGamesAfterTheListChanges() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        List<EntityGameDetailBean> games = new ArrayList<>();
        for (String title : new String[]{"方块工坊", "星际远征", "赛道狂飙", "像素农场"}) {
            games.add(game(title));
        }
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        GameSharePagerAdapter adapter = new GameSharePagerAdapter(activity, games, null);
        pager.setAdapter(adapter);
        ShadowLooper.idleMainLooper();
        assertTrue(StandIn.texts(pager).containsAll(Arrays.asList("方块工坊", "像素农场")));

        // the owner refills the same list and notifies, as DiscoverShareViewHolder does on a new feed
        games.clear();
        for (String title : new String[]{"剑影江湖", "深海探险", "节奏达人", "围棋大师"}) {
            games.add(game(title));
        }
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        List<String> shown = StandIn.texts(pager);
        assertTrue(String.valueOf(shown), shown.containsAll(Arrays.asList("剑影江湖", "围棋大师")));
        assertFalse(String.valueOf(shown), shown.contains("方块工坊") || shown.contains("像素农场"));
    }

    private static EntityGameDetailBean game(String title) {
        EntityGameDetailBean game = new EntityGameDetailBean();
        game.title = title;
        return game;
    }
}
