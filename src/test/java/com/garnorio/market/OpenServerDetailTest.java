package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garnorio.market.app.game.open_channel.GameOpenDetailActivity;
import com.garnorio.market.utils.startactivity.GameModuleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The open-server game detail, opened from a row of the open-server calendar. */
@RunWith(RobolectricTestRunner.class)
public class OpenServerDetailTest extends StandInTest {

    @Test
    public void calendarRowOpensTheGamesOpenServerDetail() throws Exception {
        GameModuleUtils.startGameOpenServiceActivity(app);
        View calendar = StandIn.started().getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(calendar).containsAll(Arrays.asList("星际远征", "剑影江湖"))));

        assertTrue(StandIn.click(calendar, "剑影江湖"));
        Intent open = shadowOf(app).peekNextStartedActivity();
        assertEquals(GameOpenDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("4", open.getStringExtra("id"));
        assertEquals("网游", open.getStringExtra("type"));
        View detail = StandIn.started().getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(detail)), StandIn.waitFor(() -> StandIn.texts(detail).containsAll(
                Arrays.asList("剑影江湖", "角色扮演游戏《剑影江湖》"))));
    }

    @Test
    public void aGameNoLongerListedClosesWithItsNotice() throws Exception {
        GameModuleUtils.startGameOpenDetailActivity(app, "旧游戏", "99", "网游");
        Activity detail = StandIn.started();
        assertTrue(StandIn.waitFor(detail::isFinishing));
        assertEquals(app.getString(com.yxxinglin.xzid5411.R.string.toast_game_has_been_pulled_from_the_shelves),
                ShadowToast.getTextOfLatestToast());
    }
}
