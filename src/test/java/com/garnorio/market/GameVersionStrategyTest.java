package com.garnorio.market;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A game's version history (F2) and its strategy search (F4), opened through GameModuleUtils. */
@RunWith(RobolectricTestRunner.class)
public class GameVersionStrategyTest extends StandInTest {

    @Test
    public void versionHistoryShowsNewestAsHeaderAndOlderVersionsBelow() throws Exception {
        GameModuleUtils.startGameHistoryActivity(app, "2");
        View root = StandIn.started().getWindow().getDecorView();

        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(
                Arrays.asList("历史版本", "最新游戏版本：1.2.0", "1.1.2", "2026-08-08", "1.0.0", "2026-05-05"))));
        assertFalse(StandIn.texts(root).contains("1.0.5"));
    }

    @Test
    public void strategySearchFindsTheGamesStrategiesByKeyword() throws Exception {
        GameModuleUtils.startGameStrategySearchActivity(app, "1");
        Activity search = StandIn.started();
        View root = search.getWindow().getDecorView();

        search(search, "攻略");
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(
                Arrays.asList("【新手】星际远征新手入门攻略", "【进阶】星际远征舰队搭配攻略"))));
        assertFalse(StandIn.texts(root).contains("【新手】方块工坊新手入门攻略"));

        search(search, "舰队");
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("【进阶】星际远征舰队搭配攻略")
                && !StandIn.texts(root).contains("【新手】星际远征新手入门攻略")));

        search(search, "没有这篇");
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("没有搜索结果")));
    }

    private static void search(Activity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.layout_search_input)).setText(keyword);
        activity.findViewById(R.id.layout_search_btn).performClick();
    }
}
