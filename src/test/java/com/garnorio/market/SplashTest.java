package com.garnorio.market;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import com.garnorio.market.app.settings.WifiDownNoticeActivity;
import com.garnorio.market.network.download.DownloadServer;
import com.yxxinglin.xzid5411.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash's installer scan: a client installer left in a download folder names the game to fetch. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends StandInTest {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void installerLeftBehind(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        assertTrue(new File(dir, name).createNewFile());
    }

    private Activity splash() throws Exception {
        return StandIn.show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void onWifiTheScannedGameDownloadsAtOnceAndOnlyTheFirstStartScans() throws Exception {
        StandIn.network(ConnectivityManager.TYPE_WIFI);
        installerLeftBehind("ccplay_3_client.apk");

        splash();
        assertTrue(StandIn.waitFor(() -> shadowOf(app).peekNextStartedService() != null));
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadServer.class.getName(), download.getComponent().getClassName());
        assertEquals("com.example.game.racer", download.getStringExtra("pkg_name"));
        assertTrue(download.getStringExtra("url").endsWith("/files/game3.apk"));
        assertEquals("正在下载赛道狂飙", ShadowToast.getTextOfLatestToast());

        // the scan runs once: a later start with another installer asks for nothing
        int asked = StandIn.calls("v3.app.detail").size();
        installerLeftBehind("ccplay_6_client.apk");
        splash();
        StandIn.settle(1000);
        assertEquals(asked, StandIn.calls("v3.app.detail").size());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void onMobileDataTheNoticeOpensAfterTheSplashAndItsConfirmDownloads() throws Exception {
        StandIn.network(ConnectivityManager.TYPE_MOBILE);
        installerLeftBehind("ccplay_6_client.apk");

        splash();
        assertTrue(StandIn.waitFor(() -> StandIn.calls("v3.app.detail").stream().anyMatch(c -> c.contains("id=6"))));
        StandIn.settle(500);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent notice = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (WifiDownNoticeActivity.class.getName().equals(started.getComponent().getClassName())) {
                notice = started;
            }
        }
        assertNotNull(notice);
        assertNull(shadowOf(app).getNextStartedService());

        Activity dialog = StandIn.show(notice);
        View root = dialog.getWindow().getDecorView();
        assertTrue(StandIn.texts(root).contains("深海探险_1.6.0"));
        dialog.findViewById(R.id.dlg_sure).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("com.example.game.deepsea", download.getStringExtra("pkg_name"));
        assertEquals("com.example.game.deepsea", download.getStringExtra("real_pkg_name"));
        assertTrue(download.getStringExtra("url").endsWith("/files/game6.apk"));
    }
}
