package com.garnorio.market;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.garnorio.market.app.manage.AppDownloadActivity;
import com.garnorio.market.countdown.PackageChangeManager;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.download.DownloadServer;
import com.garnorio.market.network.download.DownloadViewHelper;
import com.garnorio.market.utils.DownloadPathUtils;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.notification.NotificationInitializer;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Button labels, download notices, the package receiver, IntentUtils. */
@RunWith(RobolectricTestRunner.class)
public class PackageEventsTest extends StandInTest {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        StandIn.grantStorage();
        StandIn.network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    @Override
    public void tearDown() throws Exception {
        super.tearDown();
        StandIn.forgetFileProviderRoots();
        // other tests see these games as never downloaded
        DownloadManager.deleteDownload(app, host + "/files/game8.apk");
        DownloadManager.deleteDownload(app, host + "/files/no-such-game.apk");
    }

    @Test
    public void downloadButtonsNameEachStatus() {
        TextView button = new TextView(app);
        int[][] labels = {{3, R.string.text_install}, {-2, R.string.text_open}, {-3, R.string.text_update},
                {-100, R.string.text_unzip_ing}, {-4, R.string.text_download_pause_ing}};
        for (int[] label : labels) {
            DownloadViewHelper.setStatusText(button, label[0], false, false);
            assertEquals(app.getString(label[1]), button.getText().toString());
        }
    }

    @Test
    public void downloadShowsProgressThenADoneNoticeAndAFailedOneForAMissingFile() throws Exception {
        // the notice follows this app (the manager is a process-wide singleton)
        Field notification = NotificationInitializer.class.getDeclaredField("downloadNotification");
        notification.setAccessible(true);
        notification.set(NotificationInitializer.getInstance(), null);
        NotificationInitializer.getInstance().init(app).start();
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final List<String> ongoing = new ArrayList<>();
        DownloadListener watcher = new Watcher() {
            @Override
            public void onDownloadStart(DownloadFileBean bean) {
                Notification shown = shadowOf(notices).getNotification(-2);
                ongoing.add(shown == null ? null : String.valueOf(shown.tickerText));
            }
        };
        DownloadManager.getInstance().addListener(watcher);
        try {
            download("坦克大战_1.8.0", "com.example.game.tanks", host + "/files/game8.apk");
            assertTrue(StandIn.waitFor(() -> shadowOf(notices).getNotification("坦克大战_1.8.0 下载已完成".hashCode()) != null));
            assertTrue(String.valueOf(ongoing), ongoing.contains("正在下载游戏坦克大战_1.8.0"));
            Notification done = shadowOf(notices).getNotification("坦克大战_1.8.0 下载已完成".hashCode());
            assertEquals(AppDownloadActivity.class.getName(),
                    shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());

            download("节奏达人_1.11.0", "com.example.game.rhythm", host + "/files/no-such-game.apk");
            assertTrue(StandIn.waitFor(() -> shadowOf(notices).getNotification("游戏节奏达人_1.11.0 下载失败".hashCode()) != null));
        } finally {
            DownloadManager.getInstance().removeListener(watcher);
        }
    }

    @Test
    public void receiverTellsInstallsReplacementsAndRemovals() throws Exception {
        final List<String> events = new ArrayList<>();
        PackageChangeManager.PackageChangeListener listener = new PackageChangeManager.PackageChangeListener() {
            @Override
            public void onPackageAdded(String packageName) {
                events.add("added " + packageName);
            }

            @Override
            public void onPackageReplaced(String packageName) {
                events.add("replaced " + packageName);
            }

            @Override
            public void onPackageRemoved(String packageName) {
                events.add("removed " + packageName);
            }
        };
        PackageChangeManager.getInstance().addListener(listener);
        try {
            install("com.example.game.match3", 107);
            broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game.match3", false);
            install("com.example.game.pixelfarm", 105);
            broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game.pixelfarm", true);
            broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.game.match3", false);
            StandIn.settle(200);

            assertEquals("[added com.example.game.match3, added com.example.game.pixelfarm, "
                    + "replaced com.example.game.pixelfarm, removed com.example.game.match3]", String.valueOf(events));
            assertTrue(PackageInfoUtils.getInstance().isInstalled("com.example.game.pixelfarm"));
            assertFalse(PackageInfoUtils.getInstance().isInstalled("com.example.game.match3"));
        } finally {
            PackageChangeManager.getInstance().removeListener(listener);
        }
    }

    @Test
    public void intentsUninstallAndLaunchInstalledGames() throws Exception {
        install("com.example.game.go", 109);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game.go");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.game.go", "com.example.game.go.Main"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.game.go", "com.example.game.go.Main"),
                filter(launcher));

        assertTrue(IntentUtils.launchApp(app, "com.example.game.go"));
        assertEquals("com.example.game.go.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(IntentUtils.launchApp(app, "com.example.game.missing"));

        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        IntentUtils.uninstallApp(activity, "com.example.game.go");
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.game.go"), delete.getData());
    }

    private static IntentFilter filter(Intent intent) {
        IntentFilter filter = new IntentFilter(intent.getAction());
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    private void broadcast(String action, String pkg, boolean replacing) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing));
    }

    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = "stubs/market-server/assets/files/game1.apk";
        install(info);
    }

    private void download(String name, String pkg, String url) {
        DownloadManager.deleteDownload(app, url);
        assertTrue(MarketApplication.addDownloadTask(name, pkg, pkg, url, "", DownloadPathUtils.getApkPath(app, pkg, "1", 0),
                6900, "", 0, false, 0, ""));
        Robolectric.buildService(DownloadServer.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** A download listener for every download that does nothing unless told. */
    private abstract static class Watcher implements DownloadListener {
        @Override
        public boolean contains(String url) {
            return true;
        }

        @Override
        public void onDownloadWait(DownloadFileBean bean) {
        }

        @Override
        public void onDownloadProgress(DownloadFileBean bean) {
        }

        @Override
        public void onDownloadPaused(DownloadFileBean bean) {
        }

        @Override
        public void onDownloadFailed(DownloadFileBean bean, String message) {
        }

        @Override
        public void onDownloadEnd(DownloadFileBean bean) {
        }

        @Override
        public void onDownloadCanceled(DownloadFileBean bean) {
        }
    }
}
