package com.garnorio.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.market.app.manage.ApkManageActivity;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.download.DownloadServer;
import com.garnorio.market.utils.DownloadPathUtils;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserIgnoreUtils;
import com.garnorio.market.widget.user.AppUpdateItemLayout;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads, updates, ignored updates, the uninstaller and APK files, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppManageTest extends StandInTest {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        StandIn.grantStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandIn.network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    @Override
    public void tearDown() throws Exception {
        super.tearDown();
        StandIn.forgetFileProviderRoots();
        // other tests see these games as never downloaded
        DownloadManager.deleteDownload(app, host + "/files/game5.apk");
        DownloadManager.deleteDownload(app, host + "/files/game6.apk");
    }

    @Test
    public void downloadManagerListsFinishedDownloadsAndDeletesOne() throws Exception {
        download("像素农场", "com.example.game.pixelfarm", "game5", "1.5.0", false);
        download("深海探险", "com.example.game.deepsea", "game6", "1.6.0", false);
        // each row checks its file on a thread of its own: on a device an exception there ends the app
        List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            UserModuleUtils.startAppDownloadActivity(app);
            Activity activity = StandIn.started();
            View finished = activity.findViewById(R.id.activity_app_down_layout_ed);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            assertTrue(String.valueOf(StandIn.texts(finished)), StandIn.waitFor(() -> StandIn.texts(finished).containsAll(Arrays.asList(
                    "像素农场", "深海探险", "安装")) || !thrown.isEmpty()));

            View row = (View) StandIn.find(finished, "像素农场").getParent();
            row.findViewById(R.id.fragment_app_down_item_cancel).performClick();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dlg_sure).performClick();
            assertTrue(StandIn.waitFor(() -> !StandIn.texts(finished).contains("像素农场")));
            assertNull(DownloadManager.getDownloadFile(app, host + "/files/game5.apk"));
            assertTrue(StandIn.texts(finished).contains("深海探险"));
            StandIn.settle(500);
            assertEquals(Arrays.asList(), thrown);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void startAllStartsAStoppedDownloadAgainAndKeepsItsFile() throws Exception {
        // paused as soon as it starts, with a part of the file on disk
        File part = new File(download("像素农场", "com.example.game.pixelfarm", "game5", "1.5.0", true));
        assertEquals(DownloadFileBean.STATUS_PAUSED, DownloadManager.getDownloadState(app, host + "/files/game5.apk"));
        Files.write(part.toPath(), new byte[1024]);
        UserModuleUtils.startAppDownloadActivity(app);
        Activity activity = StandIn.started();
        View root = activity.getWindow().getDecorView();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).contains("已暂停")));

        activity.findViewById(R.id.activity_app_down_all_start).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(host + "/files/game5.apk", started.getStringExtra("url"));
        // the task keeps its file and its name, the title and the version once
        assertEquals(part.getAbsolutePath(), started.getStringExtra("save_path"));
        assertEquals("像素农场_1.5.0", started.getStringExtra("apk_name"));
        assertTrue(part.exists());
    }

    @Test
    public void updatesListNewerVersionsAndIgnoringMovesOneToTheIgnoredList() throws Exception {
        install("com.example.game.starfleet", "星际远征", 100, "1.0.0");
        install("com.example.game.tanks", "坦克大战", 100, "1.0.0");
        UserIgnoreUtils.removeIgnore(app, "com.example.game.starfleet");
        UserModuleUtils.startAppUpdateActivity(app);
        Activity activity = StandIn.started();
        View root = activity.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(Arrays.asList(
                "星际远征", "坦克大战", "1.1.0", "1.8.0"))));
        // the ignore button shows only once a row is expanded
        AppUpdateItemLayout row = rowOf(StandIn.find(root, "星际远征"));
        assertTrue(String.valueOf(StandIn.texts(row)), StandIn.texts(row).stream().anyMatch(t -> t.startsWith("更新时间：2026-09-2")));
        assertFalse(StandIn.texts(row).contains(app.getString(R.string.text_app_update_ignore)));
        row.findViewById(R.id.activity_app_update_item_content_layout).performClick();
        assertTrue(StandIn.click(row, app.getString(R.string.text_app_update_ignore)));
        assertFalse(StandIn.texts(root).contains("星际远征"));
        assertTrue(UserIgnoreUtils.isUpdateIgnored(app, "com.example.game.starfleet"));

        // The ignored update shows installed -> offered version, and un-ignoring returns it
        UserModuleUtils.startAppUpdateIgnoreActivity(app);
        View ignored = StandIn.started().getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(ignored)), StandIn.waitFor(() -> StandIn.texts(ignored).contains("1.0.0→1.1.0")));
        ignored.findViewById(R.id.activity_app_update_ignore_item_btn).performClick();
        assertFalse(UserIgnoreUtils.isUpdateIgnored(app, "com.example.game.starfleet"));
    }

    @Test
    public void aClosedUpdatesScreenNoLongerTakesUpdateChanges() throws Exception {
        Activity updates = ignoreStarfleetsUpdate();
        View root = updates.getWindow().getDecorView();
        // the user leaves the updates screen, then takes the update back from the ignored list
        updates.onBackPressed();
        StandIn.closeShown();
        UserModuleUtils.startAppUpdateIgnoreActivity(app);
        View ignored = StandIn.started().getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(ignored).contains("1.0.0→1.1.0")));
        ignored.findViewById(R.id.activity_app_update_ignore_item_btn).performClick();
        // the closed screen is no longer told of it
        assertFalse(StandIn.texts(root).contains("星际远征"));
    }

    @Test
    public void aClosedIgnoredListNoLongerTakesPackageChanges() throws Exception {
        ignoreStarfleetsUpdate();
        UserModuleUtils.startAppUpdateIgnoreActivity(app);
        Activity ignoredPage = StandIn.started();
        View ignored = ignoredPage.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(ignored).contains("1.0.0→1.1.0")));
        View list = StandIn.find(ignored, "1.0.0→1.1.0");
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        RecyclerView.Adapter<?> rows = ((RecyclerView) list).getAdapter();
        int shown = rows.getItemCount();
        // the user leaves the ignored list, then the game is uninstalled
        ignoredPage.onBackPressed();
        StandIn.closeShown();
        PackageInfoUtils.getInstance().removePackage("com.example.game.starfleet");
        // the closed list is no longer told of it
        assertEquals(shown, rows.getItemCount());
    }

    @Test
    public void uninstallerListsInstalledAppsAndAsksTheSystemToRemoveOne() throws Exception {
        install("com.example.game.go", "围棋大师", 109, "1.9.0");
        install("com.example.game.rhythm", "节奏达人", 111, "1.11.0");
        UserModuleUtils.startAppUninstallActivity(app);
        Activity activity = StandIn.started();
        View root = activity.getWindow().getDecorView();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the page reads the apps 50 ms after attaching
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(Arrays.asList(
                "围棋大师", "节奏达人"))));

        View row = StandIn.find(root, "围棋大师");
        while (row.findViewById(R.id.activity_app_uninstall_item_btn) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.activity_app_uninstall_item_btn).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals("package:com.example.game.go", String.valueOf(delete.getData()));
    }

    @Test
    public void uninstallerListsTwoAppsInstalledWhileItIsOpen() throws Exception {
        UserModuleUtils.startAppUninstallActivity(app);
        View root = StandIn.started().getWindow().getDecorView();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // two installs end before the page rebuilds its list
        install("com.example.game.go", "围棋大师", 109, "1.9.0");
        install("com.example.game.rhythm", "节奏达人", 111, "1.11.0");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.game.go")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.game.rhythm")));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.texts(root).containsAll(Arrays.asList("围棋大师", "节奏达人")));
    }

    @Test
    public void apkManagerListsStoredPackagesAndDeletesTheChosenOnes() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File first = copy("game7", new File(dir, "match3.apk"));
        File second = copy("game8", new File(dir, "tanks.apk"));
        app.startActivity(new Intent(app, ApkManageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity activity = StandIn.started();
        View root = activity.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return StandIn.texts(root).containsAll(Arrays.asList("三消乐园", "坦克大战"));
        }));

        // nothing chosen: the reminder
        activity.findViewById(R.id.activity_app_manage_delete).performClick();
        assertEquals(app.getString(R.string.toast_apk_delete_is_none_selected), ShadowToast.getTextOfLatestToast());
        // all chosen and deleted
        activity.findViewById(R.id.activity_app_manage_check).performClick();
        activity.findViewById(R.id.activity_app_manage_delete).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dlg_sure).performClick();
        assertTrue(StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return app.getString(R.string.toast_apk_delete_success).equals(ShadowToast.getTextOfLatestToast());
        }));
        assertFalse(first.exists());
        assertFalse(second.exists());
        // the deleted ones are no longer chosen
        activity.findViewById(R.id.activity_app_manage_delete).performClick();
        assertEquals(app.getString(R.string.toast_apk_delete_is_none_selected), ShadowToast.getTextOfLatestToast());
    }

    /** Ignores the update of an installed 星际远征 on the updates screen; that screen. */
    private Activity ignoreStarfleetsUpdate() throws Exception {
        install("com.example.game.starfleet", "星际远征", 100, "1.0.0");
        UserIgnoreUtils.removeIgnore(app, "com.example.game.starfleet");
        UserModuleUtils.startAppUpdateActivity(app);
        Activity updates = StandIn.started();
        View root = updates.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("星际远征")));
        AppUpdateItemLayout row = rowOf(StandIn.find(root, "星际远征"));
        row.findViewById(R.id.activity_app_update_item_content_layout).performClick();
        assertTrue(StandIn.click(row, app.getString(R.string.text_app_update_ignore)));
        return updates;
    }

    private static AppUpdateItemLayout rowOf(View view) {
        while (!(view instanceof AppUpdateItemLayout)) {
            view = (View) view.getParent();
        }
        return (AppUpdateItemLayout) view;
    }

    private File copy(String game, File to) throws Exception {
        Files.copy(Paths.get("stubs/market-server/assets/files/" + game + ".apk"), to.toPath());
        return to;
    }

    /** Installs a package as the system would (the host has none) and lets the app's cache read it. */
    private void install(String pkg, String label, int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "stubs/market-server/assets/files/game1.apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        install(info);
        PackageInfoUtils.getInstance().init(app);
    }

    /** Downloads a game through the download service until it ends (finished, or paused when asked at once); its file path. */
    private String download(String title, String pkg, String game, String version, boolean pause) throws Exception {
        String url = host + "/files/" + game + ".apk";
        DownloadManager.deleteDownload(app, url);
        EntitySimpleAppInfoBean bean = new EntitySimpleAppInfoBean();
        bean.title = title;
        bean.pkg = pkg;
        bean.realPkg = pkg;
        bean.versionName = version;
        bean.downloadUrl = url;
        bean.downloadSize = 6900;
        bean.mFilePath = DownloadPathUtils.getApkPath(app, pkg, version, 0);
        assertTrue(MarketApplication.addDownloadTask(bean, false));
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadServer.class, intent).create().startCommand(0, 1);
        if (pause) {
            DownloadServer.pauseAll(app);
        }
        assertTrue(StandIn.waitFor(() -> DownloadManager.getDownloadState(app, url) >= DownloadFileBean.STATUS_FINISHED));
        return bean.mFilePath;
    }

    @SuppressWarnings("unused")
    private static List<String> shown(Dialog dialog) {
        return StandIn.texts(dialog.getWindow().getDecorView());
    }
}
