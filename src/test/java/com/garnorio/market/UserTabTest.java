package com.garnorio.market;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garnorio.market.fragment.UserFragment;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.request.settings.AppVersionRequest;
import com.garnorio.market.utils.user.UserSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    @After
    public void tearDown() {
        StandIn.closeShown();
        UserSessionManager.getInstance().logout();
    }

    @Test
    public void userTabShowsMenuBulletinAndTheLoggedInUsersName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        UserSessionManager.getInstance().logout();
        FragmentActivity activity = (FragmentActivity) StandIn.show(new Intent(app, FragmentActivity.class));
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new UserFragment()).commitNow();
        View root = activity.getWindow().getDecorView();

        // logged out: the login prompt, the tool row, the menu and today's bulletin
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(
                Arrays.asList("登录", "应用更新", "下载管理", "我的钱包", "我的收藏", "测试服务已开启。"))));
        assertFalse(StandIn.texts(root).contains("玩家一"));

        // the app's own login request; the header then shows the user's name instead of the prompt
        assertTrue(StandIn.login(activity, "player1", "secret1"));
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).contains("玩家一")));
        assertFalse(StandIn.texts(root).contains("登录"));

        // the update check the menu offers answers from the stand-in
        assertEquals(0, StandIn.answer(new AppVersionRequest(app, null)).getResultCode());
    }
}
