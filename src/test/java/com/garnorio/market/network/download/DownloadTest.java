package com.garnorio.market.network.download;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.StandIn;
import com.garnorio.market.app.settings.WifiDownNoticeActivity;
import com.garnorio.market.utils.DownloadPathUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A download as the app joins it: MarketApplication.addDownloadTask -> DownloadServer -> DownloadManager -> file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private static final String PKG = "com.example.game.starfleet";

    private Application app;
    private String host;
    private final List<String> added = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host = StandIn.start();
    }

    /** The download manager is static: later tests must not find these games downloaded. */
    @After
    public void tearDown() {
        for (String url : added) {
            DownloadManager.deleteDownload(app, url);
        }
    }

    @Test
    public void taskOnWifiLandsStandInFileOnDiskAndFinishes() throws Exception {
        StandIn.grantStorage();
        StandIn.network(ConnectivityManager.TYPE_WIFI);
        String url = host + "/files/game1.apk";
        String path = DownloadPathUtils.getApkPath(app, PKG, "1.1.0", 0);

        assertTrue(add(url, path));
        runService();

        assertTrue(StandIn.waitFor(() -> DownloadManager.getDownloadState(app, url) == DownloadFileBean.STATUS_FINISHED));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/market-server/assets/files/game1.apk")),
                Files.readAllBytes(new File(path).toPath()));
        TextView button = new TextView(app);
        DownloadViewHelper.setStatusText(button, DownloadManager.getDownloadState(app, url), false, false);
        assertEquals(app.getString(R.string.text_install), button.getText().toString());
    }

    @Test
    public void withoutStoragePermissionToastsAndStartsNoService() {
        StandIn.network(ConnectivityManager.TYPE_WIFI);

        assertFalse(add(host + "/files/game2.apk", null));

        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.toast_permission_storage_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onMobileDataOpensWifiNoticeInsteadOfService() {
        StandIn.grantStorage();
        StandIn.network(ConnectivityManager.TYPE_MOBILE);
        String url = host + "/files/game3.apk";

        assertFalse(add(url, null));

        assertNull(shadowOf(app).getNextStartedService());
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(WifiDownNoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(url, notice.getStringExtra("url"));
    }

    @Test
    public void urlTheStandInLacksEndsFailed() throws Exception {
        StandIn.grantStorage();
        StandIn.network(ConnectivityManager.TYPE_WIFI);
        String url = host + "/files/no-such-game.apk";

        assertTrue(add(url, null));
        runService();

        assertTrue(StandIn.waitFor(() -> DownloadManager.getDownloadState(app, url) == DownloadFileBean.STATUS_FAILED));
    }

    private boolean add(String url, String path) {
        added.add(url);
        return MarketApplication.addDownloadTask("星际远征_1.1.0", PKG, PKG, url, "", path, 6295, "", 0, false, 0, "");
    }

    private void runService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadServer.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(DownloadServer.class, intent).create().startCommand(0, 1);
    }
}
