package com.garnorio.market;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.garnorio.market.app.MainActivity;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.game.subscribe.UnsubscribeGameRequest;
import com.garnorio.market.network.protocol.game.subscribe.SubscribeGameRequest;
import com.garnorio.market.network.protocol.user.LoginTask;
import com.garnorio.market.utils.GameSubscribeManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.user.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The session store, the installed-package cache and the subscribed state of shown games. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends StandInTest {

    @Test
    public void loginIsKeptAcrossRestartUntilLogoutAndAWrongPasswordIsRefused() throws Exception {
        final String[] refused = new String[1];
        new LoginTask(app, "player1", "wrong", false, new NetworkCallback() {
            @Override
            public void onFailure(int code, String message) {
                refused[0] = message;
            }
        }).execute();
        assertTrue(StandIn.waitFor(() -> refused[0] != null));
        assertEquals("账号或密码错误", refused[0]);
        assertFalse(UserSessionManager.getInstance().isLogin());

        login("player1", "secret1");
        assertTrue(UserSessionManager.getInstance().isLogin());
        // a new process reads the stored session back
        UserSessionManager.getInstance().init(app);
        assertTrue(UserSessionManager.getInstance().isLogin());
        assertEquals("player1", UserSessionManager.getInstance().getUserName());

        UserSessionManager.getInstance().logout();
        UserSessionManager.getInstance().init(app);
        assertFalse(UserSessionManager.getInstance().isLogin());
    }

    @Test
    public void installedGamesAreCachedAndSystemAppsLeftOut() throws Exception {
        install("com.example.game.racer", 100, 0);
        install("com.example.game.deepsea", 100, 0);
        install("com.example.system.tool", 1, ApplicationInfo.FLAG_SYSTEM);
        // the app's own delayed start-up fills the cache
        ShadowLooper.idleMainLooper();
        PackageInfoUtils cache = PackageInfoUtils.getInstance();
        assertTrue(cache.isInstalled("com.example.game.racer"));
        assertEquals(100, cache.getInstalledPackageInfo("com.example.game.deepsea").versionCode);
        assertFalse(cache.isInstalled("com.example.system.tool"));
    }

    @Test
    public void afterLoginTheShownGamesGetTheirSubscribedState() throws Exception {
        // the user subscribed game 2 on the server earlier
        login("player2", "secret2");
        SubscribeGameRequest subscribe = new SubscribeGameRequest(app, null);
        subscribe.setAppId("2");
        subscribe.setPhoneNumber("13800000002");
        StandIn.answer(subscribe);
        UserSessionManager.getInstance().logout();
        assertFalse(GameSubscribeManager.getInstance().isSubscribed("2"));

        // the game tab shows games 1 to 4; logging in asks which of them the user subscribed
        StandIn.show(new Intent(app, MainActivity.class).putExtra("first_tab", 1));
        StandIn.settle(1500);
        login("player2", "secret2");
        assertTrue(StandIn.waitFor(() -> GameSubscribeManager.getInstance().isSubscribed("2")));
        assertFalse(GameSubscribeManager.getInstance().isSubscribed("1"));

        // the subscription ends with the test
        UnsubscribeGameRequest unsubscribe = new UnsubscribeGameRequest(app, null);
        unsubscribe.setAppId("2");
        StandIn.answer(unsubscribe);
        UserSessionManager.getInstance().logout();
    }

    private void install(String packageName, int versionCode, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = app.getCacheDir() + "/" + packageName + ".apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        install(info);
    }
}
