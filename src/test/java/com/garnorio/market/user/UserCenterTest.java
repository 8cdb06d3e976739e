package com.garnorio.market.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garnorio.market.StandIn;
import com.garnorio.market.StandInTest;
import com.garnorio.market.app.MainActivity;
import com.garnorio.market.app.user.BulletInActivity;
import com.garnorio.market.app.user.MyZoneActivity;
import com.garnorio.market.dialog.SignSuccessDialog;
import com.yxxinglin.xzid5411.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre tab: daily sign-in, bulletin and menu (the header is UserTabTest's), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends StandInTest.LoggedOut {

    private Activity host;
    private View root;

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        host = userTab();
        root = host.getWindow().getDecorView();
    }

    /** The main screen, opened on the user tab by its tab button. */
    private Activity userTab() throws Exception {
        Activity main = StandIn.show(new Intent(app, MainActivity.class));
        main.findViewById(R.id.layout_tab_user).performClick();
        return main;
    }

    /** Signing in shows the reward dialog with two games; a second sign the same day is refused as already done. */
    @Test
    public void dailySignShowsTheRewardDialogOncePerDay() throws Exception {
        int infoLoads = StandIn.log().split("API v3.user.homeInfo").length;
        assertTrue(StandIn.login(host, "player2", "secret2"));
        // the header has loaded the user's info (signed or not) before the tap
        assertTrue(StandIn.waitFor(() -> StandIn.log().split("API v3.user.homeInfo").length > infoLoads));
        StandIn.settle(100);
        assertTrue(StandIn.click(root, "签到"));
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = StandIn.texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("5", "星际远征", "方块工坊")));
        assertTrue(StandIn.texts(root).contains("已签到"));

        // the button is off now: no second sign today
        assertFalse(root.findViewById(R.id.fragment_user_header_sign).isClickable());
    }

    /** Today's bulletin shows in the bar and opens the bulletin list; once closed it stays hidden. */
    @Test
    public void bulletinShowsTodaysNoticeAndOpensTheList() throws Exception {
        View bar = root.findViewById(R.id.fragment_user_bulletin);
        assertTrue(StandIn.waitFor(() -> StandIn.texts(bar).contains("测试服务已开启。")));
        bar.performClick();
        Activity list = StandIn.openNext(host);
        assertTrue(list instanceof BulletInActivity);
        View page = list.getWindow().getDecorView();
        assertTrue(StandIn.texts(page).toString(), StandIn.waitFor(() -> StandIn.texts(page).containsAll(
                Arrays.asList("测试服务已开启。", "上周的维护已经完成。"))));

        root.findViewById(R.id.fragment_user_bulletin_close).performClick();
        assertFalse(bar.isShown());
        Activity again = userTab();
        StandIn.settle(500);
        assertFalse(again.findViewById(R.id.fragment_user_bulletin).isShown());
    }

    /** The menu's zone entry opens the logged-in user's own zone; logged out, it asks for login first. */
    @Test
    public void menuOpensTheUsersOwnZone() throws Exception {
        assertTrue(StandIn.waitFor(() -> StandIn.click(root, "个人空间")));
        assertTrue(StandIn.waitFor(() -> app.getString(R.string.toast_not_login_2_action).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("com.garnorio.market.app.login.LoginActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        assertTrue(StandIn.login(host, "player2", "secret2"));
        assertTrue(StandIn.click(root, "个人空间"));
        Intent zone = shadowOf(host).getNextStartedActivity();
        assertEquals(MyZoneActivity.class.getName(), zone.getComponent().getClassName());
        assertEquals("2", zone.getStringExtra("user_id"));
        Activity page = StandIn.show(zone);
        View shown = page.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(shown).contains("玩家二")));
    }
}
