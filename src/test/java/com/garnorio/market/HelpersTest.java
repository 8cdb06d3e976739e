package com.garnorio.market;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.bean.user.ChangeLogBean;
import com.garnorio.market.bean.game.info.DebugInfoItem;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.TortDownloadDialog;
import com.garnorio.market.helper.ComplaintHelper;
import com.garnorio.market.helper.GameCommentTagHelper;
import com.garnorio.market.helper.ScrollAlphaHelper;
import com.garnorio.market.network.amap.AmapAdRequest;
import com.garnorio.market.network.amap.bean.AdResponse;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.UcDownloadHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.videorecord.utils.StoragePaths;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import org.json.JSONObject;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommend-reason task, the ad request, the helpers and small dialogs, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends StandInTest {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        StandIn.grantStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    @Override
    public void tearDown() throws Exception {
        super.tearDown();
        // the session is process-wide: later tests start logged out
        UserSessionManager.getInstance().logout();
    }

    @Test
    public void recommendReasonIsCheckedForLengthThenSent() throws Exception {
        login("player1", "secret1");
        EntityGameDetailBean game = new EntityGameDetailBean();
        game.appId = 3;
        game.title = "赛道狂飙";
        GameModuleUtils.startGameRecommendCommentActivity(app, game);
        Activity activity = StandIn.started();
        TextView input = (TextView) activity.findViewById(R.id.fragment_game_detail_comment_layout_input_content);

        input.setText("太短了");
        assertTrue(StandIn.click(activity.getWindow().getDecorView(), app.getString(R.string.text_submit)));
        assertEquals(String.format(app.getString(R.string.toast_game_recommend_reason_to_small), 150), ShadowToast.getTextOfLatestToast());

        StringBuilder reason = new StringBuilder();
        while (reason.length() < 160) {
            reason.append("赛道设计很用心，漂移手感好。");
        }
        input.setText(reason);
        assertTrue(StandIn.click(activity.getWindow().getDecorView(), app.getString(R.string.text_submit)));
        assertTrue(StandIn.waitFor(() -> app.getString(R.string.toast_game_recommend_reason_submit_success)
                .equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void apkAdAsksThenHandsTheFileToTheSystemDownloaderAndOtherAdsOpenTheirPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AmapAdRequest.launchApkAd(activity, ad(host + "/files/game3.apk"));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.dlg_amap_ad_content, "game3.apk")));
        dialog.getWindow().getDecorView().findViewById(R.id.dlg_sure).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        AmapAdRequest.launchAd(activity, ad(host + "/web/about"));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(host + "/web/about", page.getStringExtra("url"));
    }

    @Test
    public void reportSendsTheChosenReasonAgainstTheReportedUser() throws Exception {
        login("player1", "secret1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComplaintHelper.submitComplaint(activity, "2", "玩家二");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StandIn.texts(dialog).contains("玩家二"));
        assertTrue(StandIn.click(dialog, "人身攻击"));
        assertTrue(StandIn.click(dialog, "举报Ta"));
        assertTrue(StandIn.waitFor(() -> app.getString(R.string.text_zone_complaint_ta_success).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandIn.calls("v3.userReport.add").contains("API v3.userReport.add {userId=2, reason=人身攻击} -> 0"));
    }

    @Test
    public void commentTagsFromTheResourceFileMarkOnlyKnownTags() throws Exception {
        GameCommentTagHelper.getInstance().requestTags();
        assertTrue(StandIn.waitFor(() -> GameCommentTagHelper.getInstance().hasTags()));
        SpannableStringBuilder text = GameCommentTagHelper.getInstance().buildTaggedText(app, "#画面精美#还有#不存在#");
        assertFalse(text.toString().contains("#画面精美#"));
        assertTrue(text.toString().contains("画面精美"));
        assertTrue(text.toString().contains("#不存在#"));
    }

    @Test
    public void scrollFadesTheTitleBackgroundIn() {
        View title = new View(app);
        title.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        View fade = new View(app);
        ScrollAlphaHelper helper = new ScrollAlphaHelper(app);
        helper.makeBackgroundTransparent(title);
        helper.bindFadeViews(false, fade);
        helper.onScrolled(title, 200, 100);
        assertTrue(Math.abs(127 - title.getBackground().getAlpha()) <= 1);
        assertEquals(0.5f, fade.getAlpha(), 0.01f);
        helper.onScrolled(title, 200, 300);
        assertEquals(255, title.getBackground().getAlpha());
    }

    @Test
    public void changeLogAndTortDialogsShowTheirEntries() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChangeLogBean log = new ChangeLogBean();
        log.name = "充值";
        log.price = "30";
        log.tradeNo = "T20260101";
        DialogManager.getInstance().showChangeLogDialog(activity, log);
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .containsAll(Arrays.asList("充值", "30元", "T20260101")));

        DebugInfoItem links = new DebugInfoItem();
        links.title1 = "下载地址一";
        links.url1 = host + "/files/game1.apk";
        links.title2 = "下载地址二";
        links.url2 = host + "/files/game2.apk";
        new TortDownloadDialog(activity, links).showDialog();
        View tort = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StandIn.texts(tort).containsAll(Arrays.asList("下载地址一", "下载地址二")));
        assertTrue(StandIn.click(tort, "下载地址二"));
        assertEquals(host + "/files/game2.apk", String.valueOf(shadowOf(activity).getNextStartedActivity().getData()));
    }

    @Test
    public void screenshotsListTheStoredPictures() throws Exception {
        File dir = new File(StoragePaths.getScreenshotPath());
        dir.mkdirs();
        File first = new File(dir, "20260101120000_0.jpg");
        File second = new File(dir, "20260102120000_0.jpg");
        Files.copy(Paths.get("stubs/market-server/assets/files/screen_1.png"), first.toPath());
        Files.copy(Paths.get("stubs/market-server/assets/files/screen_2.png"), second.toPath());
        UserModuleUtils.startMyScreenshotActivity(app);
        View root = StandIn.started().getWindow().getDecorView();
        // the list is shown a second after the scan
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            return StandIn.texts(root).containsAll(Arrays.asList("20260101120000_0.jpg", "20260102120000_0.jpg"));
        }));
        // a row shows its picture in place of the grey placeholder
        android.widget.ImageView icon = root.findViewById(R.id.activity_user_screen_shot_item_icon);
        assertTrue(StandIn.waitFor(() -> icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        // a tap on a row shows its delete menu; its see button opens the picture
        tap(row(root, "20260102120000_0.jpg", R.id.activity_user_screen_shot_item_content));
        tap(row(root, "20260102120000_0.jpg", R.id.activity_user_screen_shot_item_menu));
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("确定要删除该截图？"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(row(root, "20260102120000_0.jpg", R.id.activity_user_screen_shot_item_see));
        Intent see = shadowOf(app).getNextStartedActivity();
        assertTrue(see.getComponent().getClassName().endsWith("MyScreenshotDetailActivity"));
    }

    @Test
    public void myVideosListTheRecordedVideosAndHandOneToANewPost() throws Exception {
        login("player1", "secret1");
        File dir = new File(StoragePaths.getVideoPath());
        dir.mkdirs();
        Files.write(new File(dir, "20260101120000_0.mp4").toPath(), new byte[2048]);
        File second = new File(dir, "20260102120000_1.mp4");
        Files.write(second.toPath(), new byte[4096]);
        UserModuleUtils.startMyVideoActivity(app);
        Activity videos = StandIn.started();
        View root = videos.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            return StandIn.texts(root).containsAll(Arrays.asList("20260101120000", "20260102120000"));
        }));
        // a tap on a row shows its delete menu; its post button takes the video to a new post
        tap(row(root, "20260102120000", R.id.activity_user_local_video_item_content));
        tap(row(root, "20260102120000", R.id.activity_user_local_video_item_menu));
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("确定要删除该视频？"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(row(root, "20260102120000", R.id.activity_user_local_video_item_post));
        Intent post = shadowOf(app).getNextStartedActivity();
        assertTrue(post.getComponent().getClassName().endsWith("CommunityPostMediaActivity"));
        assertEquals(second.getAbsolutePath(), post.getStringExtra("file_path"));
    }

    /** The control of the row that shows that text, once the list has been laid out. */
    private static View row(View root, String text, int id) {
        ShadowLooper.idleMainLooper();
        View row = StandIn.find(root, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    @Test
    public void ucDownloadRecordsTheFileItTellsUcToWrite() throws Exception {
        // UC is installed, new enough, with its screen that takes the download link
        PackageInfo uc = new PackageInfo();
        uc.packageName = "com.UCMobile";
        uc.versionCode = 120;
        uc.applicationInfo = new ApplicationInfo();
        uc.applicationInfo.packageName = uc.packageName;
        install(uc);
        ComponentName ucScreen = new ComponentName(uc.packageName, "com.UCMobile.main.UCMobile");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(ucScreen);
        IntentFilter link = new IntentFilter(Intent.ACTION_VIEW);
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.addDataScheme("ucchannel");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(ucScreen, link);
        PackageInfoUtils.getInstance().init(app);
        UcDownloadHelper.getInstance().init(app);

        // a title with characters a file name cannot hold
        EntitySimpleAppInfoBean game = new EntitySimpleAppInfoBean();
        game.title = "星际远征: 重制版";
        game.versionName = "1.1.0";
        game.downloadUrl = host + "/files/game2.apk";
        game.mUCDownloadBean = new EntitySimpleAppInfoBean();
        game.mUCDownloadBean.pkg = uc.packageName;
        UcDownloadHelper.getInstance().startUcDownload(app, game, 0);

        Uri sent = shadowOf(app).getNextStartedActivity().getData();
        assertEquals(new File(sent.getQueryParameter("d_folder"), sent.getQueryParameter("d_filename")).getAbsolutePath(),
                game.mFilePathUC);
    }

    /** Taps a control as a user can: shown, with a size. */
    private static void tap(View control) {
        assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        control.performClick();
    }

    private static AdResponse ad(String url) throws Exception {
        return new AdResponse(new JSONObject().put("ad", new JSONObject().put("creative",
                new JSONObject().put("link", new JSONObject().put("url", url)))));
    }

    private static List<String> shown(Dialog dialog) {
        return StandIn.texts(dialog.getWindow().getDecorView());
    }
}
