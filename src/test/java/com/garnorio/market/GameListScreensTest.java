package com.garnorio.market;

import android.app.Activity;

import com.garnorio.market.app.game.GameBtRebateActivity;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online-game and BT lists the home icons open, filled from the stand-in's tags. */
@RunWith(RobolectricTestRunner.class)
public class GameListScreensTest extends StandInTest {

    @Test
    public void onlineGamesShowHeaderSectionsAndNewGames() throws Exception {
        // The home icon "wangluoyouxi"
        HomeModuleUtils.startIconAction(app, "wangluoyouxi", "网络游戏");
        assertTrue(StandIn.shows(StandIn.started(), "热门网游", "腾讯游戏", "网易游戏", "新游推荐", "坦克大战", "机甲风暴"));
    }

    @Test
    public void anOnlineGamesCategoryListsOnlyItsOnlineGames() throws Exception {
        // as the online-game header's category pager opens a category of its parent, 网络游戏
        Activity casual = StandIn.open(() -> HomeModuleUtils.startCategoryActivity(app, "网络游戏", "casual", "standard-wangluoyouxi"));
        assertTrue(StandIn.shows(casual, "节奏达人"));
        assertFalse(StandIn.texts(casual.getWindow().getDecorView()).contains("城堡守卫"));
    }

    @Test
    public void btGamesShowTheBtTagAndTheNoticeOpensTheRebateForm() throws Exception {
        // The home icon "biantaiyouxi"
        HomeModuleUtils.startIconAction(app, "biantaiyouxi", "变态游戏");
        Activity bt = StandIn.started();
        assertTrue(StandIn.shows(bt, "变态游戏", "赛道狂飙", "深海探险"));
        List<String> shown = StandIn.texts(bt.getWindow().getDecorView());
        assertFalse(shown.contains("星际远征"));

        assertTrue(StandIn.click(bt.getWindow().getDecorView(), "BT游戏充值可申请返利，点击查看返利说明"));
        assertEquals(GameBtRebateActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
