package com.garnorio.market;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.garnorio.market.fragment.UserFragment;
import com.garnorio.market.network.archive.ArchiveDataManager;
import com.garnorio.market.network.archive.ArchiveFileBean;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.download.DownloadServer;
import com.garnorio.market.utils.DownloadPathUtils;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.archive.ArchiveUploader;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the application does on its own events: a download ends, a data package is unpacked, a package is
 * installed or removed with its download award, a cloud archive is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AppEventsTest extends StandInTest {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        StandIn.grantStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandIn.network(ConnectivityManager.TYPE_WIFI);
    }

    /** Later tests find none of these games downloaded. */
    @After
    @Override
    public void tearDown() throws Exception {
        super.tearDown();
        for (String file : new String[]{"game3.apk", "game6.apk", "game9.apk"}) {
            DownloadManager.deleteDownload(app, host + "/files/" + file);
        }
    }

    /** Downloads a stand-in file through the app's download service until it is finished. */
    private String download(String file, String packageName, JSONObject extra) throws Exception {
        String url = host + "/files/" + file;
        String path = DownloadPathUtils.getApkPath(app, packageName, "1.0", 0);
        assertTrue(MarketApplication.addDownloadTask(packageName, packageName, packageName, url, "", path, 6295, "", 0,
                false, 0, extra.toString()));
        Robolectric.buildService(DownloadServer.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // the state is set on the download's thread; the app hears of the end on the main thread and opens the installer
        assertTrue(StandIn.waitFor(() -> DownloadManager.getDownloadState(app, url) == DownloadFileBean.STATUS_FINISHED
                && shadowOf(app).peekNextStartedActivity() != null));
        return path;
    }

    @Test
    public void finishedDownloadIsReportedOpensTheInstallerAndTellsAboutPoints() throws Exception {
        String path = download("game3.apk", "com.example.game.racer",
                new JSONObject().put("app_id", "3").put("hasScore", 5).put("scoreStatus", 0));

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith(new File(path).getName()));
        assertTrue(StandIn.waitFor(() -> StandIn.calls("v3.download.report").stream().anyMatch(c -> c.contains("\"app_id\":\"3\""))));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("安装后即可获得积分，重复安装只计算一次哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedDataPackageIsUnpackedAndItsGameInstalled() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        byte[] apk = Files.readAllBytes(Paths.get("stubs/market-server/assets/files/game5.apk"));
        File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.example.game.pixelfarm");
        File cpk = new File(DownloadPathUtils.getCpkPath(app, "com.example.game.pixelfarm", "1.5.0"));
        cpk.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(cpk))) {
            put(zip, "application.apk", apk);
            put(zip, "mainifest.txt", new JSONObject().put("dataBaseInfo", new JSONObject()
                    .put("copyPath", dataDir.getAbsolutePath())).toString().getBytes(StandardCharsets.UTF_8));
            put(zip, "com.example.game.pixelfarm/main.obb", "关卡数据".getBytes(StandardCharsets.UTF_8));
        }
        DownloadFileBean bean = new DownloadFileBean();
        bean.url = host + "/files/pixelfarm.cpk";
        bean.packageName = "com.example.game.pixelfarm";
        bean.savePath = cpk.getAbsolutePath();

        ((MarketApplication) app).onDownloadEnd(bean);

        File extracted = new File(cpk.getPath().replace(".cpk", ".apk"));
        assertTrue(StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith(extracted.getName()));
        assertArrayEquals(apk, Files.readAllBytes(extracted.toPath()));
        assertEquals("关卡数据", new String(Files.readAllBytes(new File(dataDir, "main.obb").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void installedGameIsReportedAndItsPointsAwaitLoginThenAreAwarded() throws Exception {
        String apk = download("game6.apk", "com.example.game.deepsea",
                new JSONObject().put("file_type", 3).put("hasScore", 5).put("scoreStatus", 0));
        added("com.example.game.deepsea", apk);
        assertTrue(PackageInfoUtils.getInstance().isInstalled("com.example.game.deepsea"));
        assertTrue(StandIn.waitFor(() -> StandIn.calls("v3.appInstall.report").stream()
                .anyMatch(c -> c.contains("packageName=com.example.game.deepsea"))));
        // logged out: the points are kept for later
        assertEquals("积分已记录，您登录后积分将会自动发放到您的账号中~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new JSONObject(DownloadManager.getDownloadInfo(app, host + "/files/game6.apk")).optInt("scoreStatus"));

        // a second game installed while logged in is awarded at once
        login("player2", "secret2");
        added("com.example.game.go", download("game9.apk", "com.example.game.go",
                new JSONObject().put("file_type", 3).put("hasScore", 5).put("scoreStatus", 0)));
        assertTrue(StandIn.waitFor(() -> StandIn.calls("v3.downloadAward.add").stream()
                .anyMatch(c -> c.contains("apkName=com.example.game.go") && c.endsWith("-> 0"))));
        UserSessionManager.getInstance().logout();

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game.deepsea")));
        StandIn.settle(100);
        assertFalse(PackageInfoUtils.getInstance().isInstalled("com.example.game.deepsea"));
        PackageInfoUtils.getInstance().removePackage("com.example.game.go");
    }

    @Test
    public void cloudArchiveDownloadsWhenThereIsSpace() throws Exception {
        FragmentActivity activity = (FragmentActivity) StandIn.show(new Intent(app, FragmentActivity.class));
        UserFragment host = new UserFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        ArchiveUploader uploader = new ArchiveUploader();
        uploader.setFragment(host);
        ArchiveFileBean archive = new ArchiveFileBean();
        archive.archiveKey = "archive-7";
        archive.archiveId = 7;
        archive.archiveName = "第一章存档";
        archive.packageName = "com.example.game.starfleet";
        archive.fileName = "save.zip";
        archive.fileUrl = this.host + "/files/screen_2.png";
        archive.fileSize = 1024;

        // no free space: nothing starts
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
        assertFalse(MarketApplication.addArchiveDown(uploader, archive));
        assertEquals("存储空间不足", ShadowToast.getTextOfLatestToast());

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        assertTrue(MarketApplication.addArchiveDown(uploader, archive));
        assertEquals("正在下载云存档", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.waitFor(() -> ArchiveDataManager.getInstance().getArchiveBean("archive-7").state == 128));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/market-server/assets/files/screen_2.png")),
                Files.readAllBytes(new File(archive.filePath).toPath()));
        uploader.unregister();
    }

    /** The system installs the downloaded apk and announces the new package. */
    private void added(String packageName, String apk) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 100;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk;
        info.applicationInfo.publicSourceDir = apk;
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        StandIn.settle(100);
    }

    private static void put(ZipOutputStream zip, String name, byte[] bytes) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(bytes);
        zip.closeEntry();
    }
}
