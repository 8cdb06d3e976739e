package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import com.garnorio.market.app.settings.AppNoticeAutoInstallActivity;
import com.garnorio.market.app.settings.AppNoticeRootActivity;
import com.garnorio.market.app.settings.AppNoticeSDKActivity;
import com.garnorio.market.app.settings.WifiDownNoticeActivity;
import com.garnorio.market.countdown.InstallNoticeManager;
import com.garnorio.market.network.download.DownloadServer;
import com.garnorio.market.service.InstallAccessibilityService;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mobile-data download prompt, the root prompt, the accessibility prompt. */
@RunWith(RobolectricTestRunner.class)
public class InstallNoticeTest extends StandInTest {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        StandIn.grantStorage();
        StandIn.network(ConnectivityManager.TYPE_MOBILE);
    }

    @After
    @Override
    public void tearDown() throws Exception {
        super.tearDown();
        InstallAccessibilityService.isRunning = false;
    }

    @Test
    public void mobileDataPromptContinuesEachDownloadWithItsRealPackage() throws Exception {
        for (String[] game : new String[][]{{"星际远征", "com.example.game.starfleet", "game1"},
                {"方块工坊", "com.example.game.blockcraft", "game2"}}) {
            assertFalse(add(game[0], game[1], host + "/files/" + game[2] + ".apk"));
            Activity notice = StandIn.started();
            assertTrue(notice instanceof WifiDownNoticeActivity);
            assertTrue(StandIn.texts(notice.getWindow().getDecorView()).contains(game[0]));

            notice.findViewById(R.id.dlg_sure).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(DownloadServer.class.getName(), service.getComponent().getClassName());
            assertEquals(game[1] + ".real", service.getStringExtra("real_pkg_name"));
            assertEquals(host + "/files/" + game[2] + ".apk", service.getStringExtra("url"));
        }
    }

    @Test
    public void neverRemindLetsLaterDownloadsStartAtOnce() throws Exception {
        assertFalse(add("赛道狂飙", "com.example.game.racer", host + "/files/game3.apk"));
        Activity notice = StandIn.started();
        notice.findViewById(R.id.dlg_notice_no_wifi_down_never).performClick();
        notice.findViewById(R.id.dlg_sure).performClick();
        shadowOf(app).getNextStartedService();

        assertTrue(add("剑影江湖", "com.example.game.swordsman", host + "/files/game4.apk"));
        assertEquals(host + "/files/game4.apk", shadowOf(app).getNextStartedService().getStringExtra("url"));
    }

    @Test
    public void rootPromptOnADeviceWithoutSuClosesAndReleasesTheInstallQueue() throws Exception {
        final boolean[] released = new boolean[1];
        InstallNoticeManager.Listener listener = () -> released[0] = true;
        InstallNoticeManager.getInstance().addListener(listener);
        try {
            UserModuleUtils.startAppNoticeRootActivity(app, "星际远征");
            Intent intent = shadowOf(app).getNextStartedActivity();
            ActivityController<AppNoticeRootActivity> controller = Robolectric.buildActivity(AppNoticeRootActivity.class, intent).setup();
            assertTrue(controller.get().isFinishing());
            controller.destroy();
            assertTrue(released[0]);
        } finally {
            InstallNoticeManager.getInstance().removeListener(listener);
        }
    }

    @Test
    public void accessibilityPromptOpensSettingsAndClosesOnceTheServiceRuns() throws Exception {
        ActivityController<AppNoticeSDKActivity> controller = Robolectric.buildActivity(AppNoticeSDKActivity.class,
                new Intent(app, AppNoticeSDKActivity.class).putExtra("name", "星际远征")).setup();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(dialog)), StandIn.texts(dialog).contains("星际远征下载完成"));
        assertTrue(StandIn.texts(dialog).contains(app.getString(R.string.dlg_auto_notice_1)));

        assertTrue(StandIn.click(dialog, "前往开启"));
        assertEquals(AppNoticeAutoInstallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // back from the settings with the service turned on
        controller.pause().resume();
        InstallAccessibilityService.isRunning = true;
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(controller.get().isFinishing());
        assertEquals("已开启自动安装", ShadowToast.getTextOfLatestToast());
    }

    private boolean add(String name, String pkg, String url) {
        return MarketApplication.addDownloadTask(name, pkg, pkg + ".real", url, "", null, 6900, "", 0, false, 0, "");
    }
}
