package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garnorio.market.app.MainActivity;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserTabTest extends StandInTest.LoggedOut {

    @Test
    public void userTabShowsMenuBulletinAndTheLoggedInUsersName() throws Exception {
        Activity main = StandIn.show(new Intent(app, MainActivity.class));
        main.findViewById(R.id.layout_tab_user).performClick();
        View root = main.findViewById(R.id.layout_framelayout);

        // logged out: the login prompt, the tool row, the menu and today's bulletin
        GameScreens.shows(root, "登录", "应用更新", "下载管理", "我的钱包", "我的收藏", "测试服务已开启。");
        assertFalse(StandIn.texts(root).contains("玩家一"));

        // the app's own login request; the header then shows the user's name, VIP level and id instead of the prompt
        login("player1", "secret1");
        GameScreens.shows(root, "玩家一", "Lv.1", "ID：1");
        assertFalse(StandIn.texts(root).contains("登录"));
        // a tap on the header opens the profile
        root.findViewById(R.id.fragment_user_header_content_bg).performClick();
        assertEquals("com.garnorio.market.app.user.MyInfoActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkUpdateTappedTwiceQuicklyAnswersBothTapsWithoutACrash() throws Exception {
        // the 检查更新 entry is listed in the server's simple mode (the stand-in's config has it off)
        assertTrue(StandIn.waitFor(() -> ServerConfigUtils.getConfig(app).has("simpleMode")));
        ServerConfigUtils.getConfig(app).put("simpleMode", true);
        try {
            Activity main = StandIn.show(new Intent(app, MainActivity.class));
            main.findViewById(R.id.layout_tab_user).performClick();
            View root = main.findViewById(R.id.layout_framelayout);
            GameScreens.shows(root, "检查更新");
            // two taps before the first answer arrives: each answer offers the stand-in's newer version (1.0.0)
            assertTrue(StandIn.click(root, "检查更新"));
            assertTrue(StandIn.click(root, "检查更新"));
            assertTrue(StandIn.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                    .filter(d -> StandIn.texts(d.getWindow().getDecorView()).contains("首个版本")).count() == 2));
        } finally {
            ServerConfigUtils.getConfig(app).put("simpleMode", false);
        }
    }
}
