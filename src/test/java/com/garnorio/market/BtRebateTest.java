package com.garnorio.market;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The BT rebate form (F12) as the BT page's notice opens it: pick a game from the rebate list, fill, submit. */
@RunWith(RobolectricTestRunner.class)
public class BtRebateTest {

    @After
    public void tearDown() {
        StandIn.closeShown();
    }

    @Test
    public void pickedGameFillsTheFormWhichChecksFieldsAndSubmits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        assertTrue(StandIn.login(app, "player2", "secret2"));

        GameModuleUtils.startGameBtRebateActivity(app, "", "", 1);
        Activity form = StandIn.started();
        View root = form.getWindow().getDecorView();
        assertTrue(StandIn.texts(root).contains("请选择游戏"));

        // the game list, filtered by the typed name
        assertTrue(StandIn.click(root, "请选择游戏"));
        Activity search = StandIn.started();
        View list = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.layout_actionbar_game_rebate_search_input)).setText("深海");
        assertTrue(StandIn.waitFor(() -> StandIn.texts(list).contains("深海探险")));
        assertFalse(StandIn.texts(list).contains("赛道狂飙"));
        assertTrue(StandIn.click(list, "深海探险"));
        assertTrue(search.isFinishing());
        assertTrue(StandIn.texts(root).contains("深海探险"));
        // this game asks for the role id
        assertEquals(View.VISIBLE, form.findViewById(R.id.fragment_game_bt_rebate_user_id_layout).getVisibility());

        form.findViewById(R.id.fragment_game_bt_rebate_submit).performClick();
        assertEquals("请输入角色名", ShadowToast.getTextOfLatestToast());

        fill(form, R.id.fragment_game_bt_rebate_user_name, "海盗王");
        form.findViewById(R.id.fragment_game_bt_rebate_submit).performClick();
        assertEquals("请输入角色ID", ShadowToast.getTextOfLatestToast());

        fill(form, R.id.fragment_game_bt_rebate_user_id, "10086");
        fill(form, R.id.fragment_game_bt_rebate_server, "双线1服");
        fill(form, R.id.fragment_game_bt_rebate_cc_account, "player2");
        fill(form, R.id.fragment_game_bt_rebate_contact, "12345");
        form.findViewById(R.id.fragment_game_bt_rebate_submit).performClick();
        assertTrue(StandIn.waitFor(() -> "返利申请已提交".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(form.isFinishing());
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
