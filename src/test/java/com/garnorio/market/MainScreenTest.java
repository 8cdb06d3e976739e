package com.garnorio.market;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.app.MainActivity;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.videorecord.home.RecordHomeFragment;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (sub-tab, post-load tasks with the update notice, video-record mode). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends StandInTest {

    @Test
    public void startWithSubTabOpensThatRankingBoardAndANewIntentAnother() throws Exception {
        // as the home feed's end rows call it, from an activity
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.start(caller, 2, 3);
        Activity main = StandIn.started();
        TextView board = main.findViewById(R.id.fragment_home_ranking_title);
        assertTrue(StandIn.waitFor(() -> "修改游戏排行".equals(board.getText().toString())));

        MainActivity.start(caller, 2, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        ((MainActivity) main).onNewIntent(next);
        assertTrue(StandIn.waitFor(() -> "好评排行".equals(board.getText().toString())));
    }

    @Test
    public void afterHomeLoadsTheUpdateCardAdPanelAndUpdateNoticeShow() throws Exception {
        // two installed games the catalogue has newer versions of
        install("com.example.game.starfleet", 100);
        install("com.example.game.blockcraft", 100);
        Activity main = StandIn.show(new Intent(app, MainActivity.class));
        View home = main.findViewById(R.id.layout_framelayout);
        assertTrue(StandIn.waitFor(() -> StandIn.texts(home).contains("新游推荐")));
        assertTrue(PackageInfoUtils.getInstance().isInstalled("com.example.game.starfleet"));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the market's own newer version as a card in the feed
        assertTrue(StandIn.waitFor(() -> StandIn.texts(home).containsAll(Arrays.asList("V1.0.0 • 6.1KB", "首个版本", "升级"))));
        // the installed games' updates, counted once in the tray
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(StandIn.waitFor(() -> shadowOf(manager).getNotification(15) != null));
        Notification notice = shadowOf(manager).getNotification(15);
        assertEquals("您有2款应用可更新", shadowOf(notice).getContentText().toString());

        // the pop-up ad: back closes it first, then back asks once more before leaving
        assertTrue(StandIn.waitFor(() -> main.findViewById(R.id.fragment_home_adv_src) != null));
        main.onBackPressed();
        assertTrue(main.findViewById(R.id.fragment_home_adv_src) == null);
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void popUpAdOpensItsLink() throws Exception {
        Activity main = StandIn.show(new Intent(app, MainActivity.class));
        assertTrue(StandIn.waitFor(() -> StandIn.texts(main.findViewById(R.id.layout_framelayout)).contains("新游推荐")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(StandIn.waitFor(() -> main.findViewById(R.id.fragment_home_adv_src) != null));

        main.findViewById(R.id.fragment_home_adv_src).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("/web/welfare"));
    }

    @Test
    public void theSearchPagesHotWordsBecomeTheSearchBoxHints() throws Exception {
        Activity main = StandIn.show(new Intent(app, MainActivity.class));
        assertTrue(StandIn.waitFor(() -> StandIn.texts(main.findViewById(R.id.layout_framelayout)).contains("新游推荐")));
        TextView hint = main.findViewById(R.id.layout_actionbar_home_search_keyword);

        main.findViewById(R.id.layout_actionbar_home_search_content).performClick();
        View search = StandIn.started().getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(search).contains("深海探险")));

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("星际远征", hint.getText().toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("方块工坊", hint.getText().toString());
    }

    @Test
    public void videoRecordModeShowsTheRecorderAsFirstTabWithoutGameTabs() throws Exception {
        PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Bundle meta = self.applicationInfo.metaData != null ? self.applicationInfo.metaData : new Bundle();
        meta.putString("app_mode", "video_record");
        self.applicationInfo.metaData = meta;
        try {
            Activity main = StandIn.show(new Intent(app, MainActivity.class));
            TextView homeTab = main.findViewById(R.id.layout_tab_home);
            assertEquals("蜂鸟录屏", homeTab.getText().toString());
            assertEquals(View.GONE, main.findViewById(R.id.layout_tab_game).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.layout_tab_ranking).getVisibility());

            // from another tab back to the recorder
            main.findViewById(R.id.layout_tab_user).performClick();
            homeTab.performClick();
            StandIn.settle(200);
            assertTrue(((MainActivity) main).currentFragment instanceof RecordHomeFragment);
        } finally {
            meta.remove("app_mode");
        }
    }

    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = "1.0." + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = app.getCacheDir() + "/" + packageName + ".apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        install(info);
    }
}
