package com.garnorio.market;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Layouts and texts under every screen: a list that holds rows gets height, the update dialog's
 * layout matches its code, buttons and options show their words.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLayoutTest {

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> started(Application app) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Installs a package the way a device reports it: the system adds it and broadcasts the change. */
    private static void install(Application app, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.publicSourceDir = app.getCacheDir() + "/" + packageName + ".apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    private static void uninstall(Application app, String packageName) {
        shadowOf(app.getPackageManager()).removePackage(packageName);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
    }

    @Test
    public void uninstallAndPostSearchListsShowTheirRowsWithHeight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        install(app, "com.example.layout.star", "星际远征");
        install(app, "com.example.layout.sword", "剑影江湖");
        try {
            // the apps list sits in the content that a loading layout replaces (0dp, weight 1)
            UserModuleUtils.startAppUninstallActivity(app);
            ActivityController<Activity> page = started(app).setup().visible();
            View root = page.get().getWindow().getDecorView();
            RecyclerView apps = (RecyclerView) root.findViewById(R.id.layout_recycleview);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the page reads the apps 50 ms after attaching
            assertTrue(String.valueOf(StandIn.texts(root)),
                    StandIn.waitFor(() -> StandIn.texts(apps).containsAll(Arrays.asList("星际远征", "剑影江湖"))));
            assertTrue("apps list height " + apps.getHeight(), apps.getHeight() > 0);
            page.destroy();
        } finally {
            uninstall(app, "com.example.layout.star");
            uninstall(app, "com.example.layout.sword");
        }

        // the post search puts its list below the search bar, weighted
        CommunityModuleUtils.startCommunitySubjectSearchActivity(app, null);
        ActivityController<Activity> page = started(app).setup().visible();
        View search = page.get().getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.layout_search_input)).setText("攻略");
        assertTrue(StandIn.click(search, "搜索"));
        RecyclerView posts = (RecyclerView) search.findViewById(R.id.layout_recycleview);
        assertTrue(String.valueOf(StandIn.texts(search)),
                StandIn.waitFor(() -> StandIn.texts(posts).contains("星际远征开局攻略")));
        assertTrue("posts height " + posts.getHeight(), posts.getHeight() > 0);
        page.destroy();
    }

    @Test
    public void checkForUpdateOpensTheUpdateDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        SettingsModuleUtils.startSettingsActivity(app);
        ActivityController<Activity> page = started(app).setup().visible();
        assertTrue(StandIn.click(page.get().getWindow().getDecorView(), "检查更新"));

        // the dialog lays out its banner and places the size on it (RelativeLayout params) without a crash
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("立即更新")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        StandIn.settle(300);
        assertTrue(String.valueOf(StandIn.texts(dialog.getWindow().getDecorView())),
                StandIn.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("发现新版本 1.0.0", "首个版本")));
        dialog.dismiss();
        page.destroy();
    }

    @Test
    public void screenRecordHomeAndQualityOptionsShowTheirWords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        FindModuleUtils.startVideoRecordActivity(app);
        ActivityController<Activity> page = started(app).setup().visible();
        View root = page.get().getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.texts(root).containsAll(
                Arrays.asList("更换清晰度", "悬浮窗", "通知栏", "我的视频", "我的截图")));

        assertTrue(StandIn.click(root, "更换清晰度"));
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(options)),
                StandIn.texts(options).containsAll(Arrays.asList("普通", "清晰", "高清")));
        assertTrue(StandIn.click(options, "高清"));
        StandIn.settle(200);
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.texts(root).contains("清晰度：高清"));
        page.destroy();
    }
}
