package com.garnorio.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.settings.AppNoticeAutoInstallActivity;
import com.garnorio.market.app.settings.DebugActivity;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.helper.AppUpdateHelper;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.download.DownloadServer;
import com.garnorio.market.network.request.settings.AppVersionRequest;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.settings.SettingDefinitionView;
import com.garnorio.market.widget.user.RootInstallPreferences;
import com.garnorio.videorecord.utils.NotificationActions;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the update dialogs, AppUpdateHelper, the host switcher, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends StandInTest {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        StandIn.grantStorage();
        DownloadManager.deleteDownload(app, host + "/files/market.apk");
        StandIn.forgetFileProviderRoots();
        StandIn.network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    @Override
    public void tearDown() throws Exception {
        super.tearDown();
        // the session is process-wide: later tests start logged out
        UserSessionManager.getInstance().logout();
        StandIn.forgetFileProviderRoots();
        DownloadManager.deleteDownload(app, host + "/files/market.apk");
    }

    @Test
    public void rowsClearTheCacheAndOpenAboutAndCopyright() throws Exception {
        SettingsModuleUtils.startSettingsActivity(app);
        Activity activity = StandIn.started();
        // logged out: no logout row
        assertEquals(View.GONE, activity.findViewById(R.id.activity_user_info_logout).getVisibility());

        activity.findViewById(R.id.activity_settings_clear_memory).performClick();
        assertTrue(StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            return app.getString(R.string.toast_app_cache_wipe).equals(ShadowToast.getTextOfLatestToast());
        }));

        activity.findViewById(R.id.activity_settings_about).performClick();
        assertPage(shadowOf(activity).getNextStartedActivity(), ApiHostConfig.getAboutUrl());
        activity.findViewById(R.id.activity_settings_game_copyright).performClick();
        assertPage(shadowOf(activity).getNextStartedActivity(), ApiHostConfig.getGameCopyrightUrl());
    }

    @Test
    public void sdkRowOpensAccessibilitySettingsWithTheAutoInstallGuide() throws Exception {
        SettingsModuleUtils.startSettingsActivity(app);
        Activity activity = StandIn.started();
        activity.findViewById(R.id.activity_settings_auto_install_by_sdk).performClick();

        Activity guide = StandIn.started();
        assertTrue(guide instanceof AppNoticeAutoInstallActivity);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(StandIn.texts(guide.getWindow().getDecorView()).contains("开启自动安装后，下载完成的游戏将自动安装，无需手动确认。"));
        guide.findViewById(R.id.dlg_sure).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void rootRowSwitchStaysOffWithoutRoot() throws Exception {
        SettingsModuleUtils.startSettingsActivity(app);
        Activity activity = StandIn.started();
        View rootSwitch = activity.findViewById(R.id.activity_settings_auto_install_by_root_sb);
        rootSwitch.performClick();

        // the host has no su, as a device without root
        assertEquals(app.getString(R.string.toast_no_root_permission), ShadowToast.getTextOfLatestToast());
        assertFalse(rootSwitch.isSelected());
        assertFalse(RootInstallPreferences.isRootInstall(app));
    }

    @Test
    public void recordQualityRowStoresAndShowsEachChoice() throws Exception {
        SettingsModuleUtils.startSettingsActivity(app);
        Activity activity = StandIn.started();
        SettingDefinitionView row = (SettingDefinitionView) StandIn.find(activity.getWindow().getDecorView(), "录屏清晰度");
        row.performClick();
        decor().findViewById(R.id.dlg_video_record_definition_3).performClick();
        assertEquals("高清", NotificationActions.getDefinition(app));
        assertEquals(app.getString(R.string.text_video_record_type_choice, "高清"), row.getDesc());
        decor().findViewById(R.id.dlg_video_record_definition_1).performClick();
        assertEquals("普通", NotificationActions.getDefinition(app));
        assertEquals(app.getString(R.string.text_video_record_type_choice, "普通"), row.getDesc());
    }

    @Test
    public void logoutRowLogsOutAndClosesSettings() throws Exception {
        login("player2", "secret2");
        SettingsModuleUtils.startSettingsActivity(app);
        Activity activity = StandIn.started();
        View logout = activity.findViewById(R.id.activity_user_info_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertFalse(UserSessionManager.getInstance().isLogin());
    }

    @Test
    public void checkUpdateOffersTheNewVersionAndStartsItsDownload() throws Exception {
        SettingsModuleUtils.startSettingsActivity(app);
        Activity activity = StandIn.started();

        activity.findViewById(R.id.activity_settings_update).performClick();
        assertTrue(StandIn.waitFor(() -> shown().contains("首个版本")));
        assertTrue(shown().contains(app.getString(R.string.dlg_update_content, "1.0.0")));

        decor().findViewById(R.id.dlg_sure).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadServer.class.getName(), service.getComponent().getClassName());
        assertEquals(host + "/files/market.apk", service.getStringExtra("url"));
    }

    @Test
    public void forcedUpdateShowsTheDownloadInsideTheDialog() throws Exception {
        SettingsModuleUtils.startSettingsActivity(app);
        Activity activity = StandIn.started();
        // the stand-in's version as a server marks a release every user must take
        EntityAppCheckUpdateBean update = checkedUpdate();
        update.mustUpdateFlag = 1;
        DialogManager.getInstance().showCheckUpdateDialog(activity, update, null);
        assertTrue(shown().contains("首个版本"));
        decor().findViewById(R.id.dlg_sure).performClick();
        runDownloadService();

        assertTrue(StandIn.waitFor(() -> shown().contains("100%")));
        assertEquals(View.VISIBLE, decor().findViewById(R.id.dlg_check_update_great_progress_layout).getVisibility());
    }

    @Test
    public void updateHelperDownloadsFirstThenInstallsTheValidPackage() throws Exception {
        EntityAppCheckUpdateBean update = checkedUpdate();
        assertFalse(AppUpdateHelper.getInstance().isDownloadedApkValid(app, update));

        AppUpdateHelper.getInstance().installOrDownloadUpdate(app, update);
        runDownloadService();
        assertTrue(StandIn.waitFor(() -> DownloadManager.getDownloadState(app, update.downloadUrl) == DownloadFileBean.STATUS_FINISHED));
        assertTrue(AppUpdateHelper.getInstance().isDownloadedApkValid(app, update));

        AppUpdateHelper.getInstance().installOrDownloadUpdate(app, update);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void debugPageSwitchesTheHostSetting() throws Exception {
        Activity activity = Robolectric.buildActivity(DebugActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(StandIn.texts(root).contains(host));
        EditText input = findInput(root);
        input.setText("127.0.0.1:1");
        assertTrue(StandIn.click(root, "设置"));
        assertEquals("http://127.0.0.1:1", ApiHostConfig.getHost());
        assertEquals("已切换请求地址~", ShadowToast.getTextOfLatestToast());
        ApiHostConfig.setHost(app, host);
    }

    private static EditText findInput(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findInput(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private EntityAppCheckUpdateBean checkedUpdate() throws Exception {
        AppVersionRequest request = StandIn.answer(new AppVersionRequest(app, null));
        assertNotNull(request.getUpdateBean());
        return request.getUpdateBean();
    }

    private void runDownloadService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadServer.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(DownloadServer.class, intent).create().startCommand(0, 1);
    }

    private static void assertPage(Intent intent, String url) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    private static View decor() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    private static java.util.List<String> shown() {
        View decor = decor();
        return decor == null ? new java.util.ArrayList<>() : StandIn.texts(decor);
    }
}
