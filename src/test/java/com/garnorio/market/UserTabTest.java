package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garnorio.market.app.MainActivity;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

        // the app's own login request; the header then shows the user's name instead of the prompt
        login("player1", "secret1");
        GameScreens.shows(root, "玩家一");
        assertFalse(StandIn.texts(root).contains("登录"));
    }
}
