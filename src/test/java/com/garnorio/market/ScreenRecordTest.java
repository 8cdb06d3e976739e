package com.garnorio.market;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnorio.market.app.find.VideoRecordActivity;
import com.garnorio.market.app.find.VideoRecordNoticeActivity;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.videorecord.activity.RequestSRCPerActivity;
import com.garnorio.videorecord.activity.RequestScreenshotActivity;
import com.garnorio.videorecord.capture.recorder.codec.AudioEncoder;
import com.garnorio.videorecord.capture.recorder.codec.AudioEncoderCallback;
import com.garnorio.videorecord.capture.recorder.codec.FileWriter;
import com.garnorio.videorecord.recorder.ScreenRecorder;
import com.garnorio.videorecord.services.DesktopService;
import com.garnorio.videorecord.utils.NotificationActions;
import com.garnorio.videorecord.view.ToastView;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screen recording (com.garnorio.videorecord): the record home, its service, notification and floating tools. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordTest {

    private Application app;
    private ServiceController<DesktopService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        freeSpace(2048);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        StandIn.closeShown();
    }

    /** The device's free space on external storage, in MB. */
    private void freeSpace(long megabytes) {
        long blocks = megabytes * 256;
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) blocks * 2, (int) blocks, (int) blocks);
    }

    /** The system lists the service as running once it was started (ActivityManager on a device). */
    private void markRunning(boolean running) {
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, DesktopService.class);
            services.add(info);
        }
        am.setServices(services);
    }

    /** Starts the service from the intent the app sent (startService), as the system would. */
    private DesktopService startSentService() {
        Intent sent = shadowOf(app).getNextStartedService();
        assertNotNull("the app started no service", sent);
        assertEquals(DesktopService.class.getName(), sent.getComponent().getClassName());
        if (service == null) {
            service = Robolectric.buildService(DesktopService.class, sent).create();
            markRunning(true);
        }
        service.withIntent(sent).startCommand(0, 1);
        return service.get();
    }

    /** Taps a notification-bar button: its PendingIntent starts the service with that flag. */
    private void sendFlag(int flag) throws Exception {
        (flag == 30 ? NotificationActions.getRecordIntent(app) : flag == 40 ? NotificationActions.getPicIntent(app)
                : NotificationActions.getMyVideoIntent(app)).send();
        startSentService();
    }

    private List<View> overlays() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private VideoRecordActivity openHome() throws Exception {
        FindModuleUtils.startVideoRecordActivity(app);
        return (VideoRecordActivity) StandIn.started();
    }

    @Test
    public void recordHomeSwitchesModeAndStartsThenStopsTheToolService() throws Exception {
        VideoRecordActivity activity = openHome();
        View root = activity.getWindow().getDecorView();
        assertTrue(StandIn.texts(root).toString(), StandIn.texts(root).containsAll(java.util.Arrays.asList(
                "悬浮窗", "通知栏", "更换清晰度", "我的视频", "我的截图")));
        // notification-bar mode is stored for the service
        assertTrue(StandIn.click(root, "通知栏"));
        assertEquals(1, NotificationActions.getRecordType(app));
        assertTrue(root.findViewById(R.id.activity_video_record_type_notice).isSelected());

        root.findViewById(R.id.activity_video_record_btn_layout).performClick();
        startSentService();
        // while the tool runs the mode can't change
        root.findViewById(R.id.activity_video_record_type_floating).performClick();
        assertEquals(1, NotificationActions.getRecordType(app));
        assertEquals(app.getString(R.string.toast_please_close_tools), ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.activity_video_record_btn_layout).performClick();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(DesktopService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void qualityDialogStoresTheChosenDefinition() throws Exception {
        VideoRecordActivity activity = openHome();
        activity.findViewById(R.id.activity_video_record_type_choice).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StandIn.click(dialog, "高清"));
        assertEquals("高清", NotificationActions.getDefinition(app));
        assertTrue(StandIn.click(dialog, "普通"));
        assertEquals("普通", NotificationActions.getDefinition(app));
        assertTrue(String.valueOf(StandIn.texts(activity.getWindow().getDecorView())),
                StandIn.texts(activity.getWindow().getDecorView()).toString().contains("普通"));
    }

    @Test
    public void overlayNoticeOpensOverlaySettingsOnlyFromGoEnable() throws Exception {
        FindModuleUtils.startVideoRecordNoticeActivity(app);
        VideoRecordNoticeActivity notice = (VideoRecordNoticeActivity) StandIn.started();
        View root = notice.getWindow().getDecorView();
        assertTrue(StandIn.click(root, "去开启"));
        Intent settings = shadowOf(notice).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertTrue(notice.isFinishing());

        FindModuleUtils.startVideoRecordNoticeActivity(app);

        VideoRecordNoticeActivity second = (VideoRecordNoticeActivity) StandIn.started();
        assertTrue(StandIn.click(second.getWindow().getDecorView(), "暂不开启"));
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(second.isFinishing());
    }

    @Test
    public void notificationModeServiceRunsInTheForegroundWithItsControls() throws Exception {
        NotificationActions.setRecordType(app, 1);
        openHome().findViewById(R.id.activity_video_record_btn_layout).performClick();
        DesktopService running = startSentService();
        assertEquals("通知栏录屏工具已开启", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(running).getLastForegroundNotification());
        assertTrue(DesktopService.isRunning(app));

        // "my videos" on the notification opens the video list
        sendFlag(60);
        Intent videos = shadowOf(app).getNextStartedActivity();
        assertTrue(videos.getComponent().getClassName().endsWith("MyVideoActivity"));
    }

    @Test
    public void notificationRecordIsRefusedOnLowStorageAndAsksConsentOtherwise() throws Exception {
        NotificationActions.setRecordType(app, 1);
        openHome().findViewById(R.id.activity_video_record_btn_layout).performClick();
        startSentService();

        freeSpace(50);
        sendFlag(30);
        assertEquals("剩余空间不足100MB，无法录制视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        freeSpace(300);
        sendFlag(30);
        Intent consent = waitForStarted(RequestSRCPerActivity.class);
        assertNotNull(consent);
    }

    @Test
    public void recordingEngineReportsARefusedConsentAsAFailedRecording() throws Exception {
        NotificationActions.setRecordType(app, 1);
        openHome().findViewById(R.id.activity_video_record_btn_layout).performClick();
        startSentService();
        sendFlag(30);
        Intent consent = waitForStarted(RequestSRCPerActivity.class);
        RequestSRCPerActivity asking = Robolectric.buildActivity(RequestSRCPerActivity.class, consent).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent capture = shadowOf(asking).getNextStartedActivityForResult().intent;
        assertNotNull(capture);
        // the user refuses: the recorder's failure message shows on the overlay toast
        shadowOf(asking).receiveResult(capture, android.app.Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertTrue(asking.isFinishing());
        assertTrue(String.valueOf(overlayTexts()), overlayTexts().contains("视频录制失败，请确认是否授予权限!"));
    }

    @Test
    public void screenshotFromTheNotificationAsksConsentAndReportsARefusal() throws Exception {
        NotificationActions.setRecordType(app, 1);
        openHome().findViewById(R.id.activity_video_record_btn_layout).performClick();
        startSentService();
        sendFlag(40);
        // the shot is taken a second after the panel folds
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent consent = waitForStarted(RequestScreenshotActivity.class);
        RequestScreenshotActivity asking = Robolectric.buildActivity(RequestScreenshotActivity.class, consent).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent capture = shadowOf(asking).getNextStartedActivityForResult().intent;
        shadowOf(asking).receiveResult(capture, android.app.Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(overlayTexts()), overlayTexts().contains(app.getString(R.string.toast_screenshot_fail_root)));
    }

    @Test
    public void floatingModeShowsTheIconWhoseMenuOpensAndFolds() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        NotificationActions.setRecordType(app, 0);
        openHome().findViewById(R.id.activity_video_record_btn_layout).performClick();
        startSentService();
        assertEquals("悬浮助手已开启", ShadowToast.getTextOfLatestToast());
        View icon = findOverlay(R.id.floating_icon);
        assertNotNull(String.valueOf(overlays()), icon);

        // the icon opens the menu; "return" folds it back to the icon
        icon.performClick();
        assertNull(findOverlay(R.id.floating_icon));
        View menuReturn = findOverlay(R.id.floating_menu_return);
        assertNotNull(menuReturn);
        menuReturn.performClick();
        assertNotNull(findOverlay(R.id.floating_icon));
        assertNull(findOverlay(R.id.floating_menu_return));

        // home or recent apps folds an open menu too
        findOverlay(R.id.floating_icon).performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ShadowLooper.idleMainLooper();
        assertNotNull(findOverlay(R.id.floating_icon));

        service.destroy();
        service = null;
        assertNull(findOverlay(R.id.floating_icon));
    }

    @Test
    public void floatingModeServicePostsItsForegroundNotificationToTheChannelItCreated() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        NotificationActions.setRecordType(app, 0);
        openHome().findViewById(R.id.activity_video_record_btn_layout).performClick();
        android.app.Notification shown = shadowOf(startSentService()).getLastForegroundNotification();
        android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
        // from Android 8 a foreground notification without a channel of the app stops the service
        assertNotNull(shown.getChannelId());
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
    }

    @Test
    public void overlayToastQueueShowsEachMessageForItsTime() throws Exception {
        NotificationActions.setRecordType(app, 1);
        openHome().findViewById(R.id.activity_video_record_btn_layout).performClick();
        DesktopService running = startSentService();
        com.garnorio.common.ToastUtils.showToast(new android.os.Handler(), running, "第一条", 1);
        com.garnorio.common.ToastUtils.showToast(new android.os.Handler(), running, "第二条", 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("第一条"), overlayTexts());
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList("第二条"), overlayTexts());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(overlayTexts().isEmpty());
    }

    @Test
    public void aSoundEncoderFailingBeforeItsFormatLeavesTheFileToStartWithTheVideo() throws Exception {
        FileWriter writer = new FileWriter(new File(app.getCacheDir(), "record.mp4").getPath());
        AudioEncoderCallback sound = new AudioEncoderCallback(new ScreenRecorder(app, new Handler(), null));
        // the file now waits for a sound track too
        new AudioEncoder(sound, writer);
        sound.onError(null, null);
        writer.addTrack(MediaFormat.createVideoFormat("video/avc", 320, 240));
        assertTrue(writer.isStarted());
    }

    private View findOverlay(int id) {
        for (View view : overlays()) {
            View found = view.getId() == id ? view : view.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<String> overlayTexts() {
        List<String> texts = new ArrayList<>();
        for (View view : overlays()) {
            if (view instanceof ToastView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private Intent waitForStarted(Class<?> type) throws Exception {
        final Intent[] found = new Intent[1];
        StandIn.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && found[0] == null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                } else {
                    next = shadowOf(app).getNextStartedActivity();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
