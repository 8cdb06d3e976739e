package com.garnorio.market;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garnorio.market.app.appbonus.AppTaskMonitor;
import com.garnorio.market.fragment.appbonus.AppBonusFragment;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App bonus tasks: rule and rows of a task type; an app tried long enough earns its points once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class AppBonusTest extends StandInTest.LoggedOut {

    private View show(String type) throws Exception {
        FragmentActivity host = (FragmentActivity) StandIn.show(new Intent(app, FragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AppBonusFragment.newInstance(type)).commitNow();
        return host.getWindow().getDecorView();
    }

    /** The row (list item) of the app with this name. */
    private View row(View root, String name) {
        View view = StandIn.find(root, name);
        while (view.findViewById(R.id.layout_app_bonus_item_down) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private boolean redrawnUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    @Test
    public void eachTaskTypeShowsItsRuleAndItsAppsWithTheirPoints() throws Exception {
        View main = show("main");
        assertTrue(String.valueOf(StandIn.texts(main)), StandIn.waitFor(() -> StandIn.texts(main).containsAll(Arrays.asList(
                "下载安装并试玩3分钟，回到本页即可领取积分。", "每个应用只能领取一次", "剑影江湖", "最高可得 5 积分",
                "坦克大战", "最高可得 8 积分"))));
        assertFalse(StandIn.texts(main).contains("城堡守卫"));

        View append = show("append");
        assertTrue(String.valueOf(StandIn.texts(append)), StandIn.waitFor(() -> StandIn.texts(append).containsAll(Arrays.asList(
                "体验带有追加标识的应用，连续多天试玩可获得追加积分。", "城堡守卫"))));
        assertFalse(StandIn.texts(append).contains("剑影江湖"));
    }

    @Test
    public void anAppTriedThreeMinutesEarnsItsPointsOnce() throws Exception {
        assertTrue(StandIn.login(Robolectric.buildActivity(Activity.class).setup().get(), "player1", "secret1"));
        // the device lets the market read app usage, and the task's app is installed
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game.tanks";
        game.applicationInfo = new android.content.pm.ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.sourceDir = app.getCacheDir() + "/tanks.apk";
        shadowOf(app.getPackageManager()).installPackage(game);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game.packageName)));
        ShadowLooper.idleMainLooper();

        try {
            View root = show("main");
            assertTrue(StandIn.waitFor(() -> StandIn.find(root, "坦克大战") != null));
            // open the installed app from its row: the trial starts
            row(root, "坦克大战").findViewById(R.id.layout_app_bonus_item_down).performClick();
            long started = System.currentTimeMillis();
            // three minutes in the app, then back in the market
            ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
            usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName(game.packageName).setFirstTimeStamp(started).setLastTimeStamp(started + 1)
                    .setTotalTimeInForeground(3 * 60 * 1000L).build());
            Thread.sleep(5);
            AppTaskMonitor.checkInstalledApps();
            assertTrue(redrawnUntil(() -> StandIn.texts(row(root, "坦克大战")).contains("领取")));

            row(root, "坦克大战").findViewById(R.id.layout_app_bonus_item_down).performClick();
            assertTrue(StandIn.waitFor(() -> "领取成功，获得8积分".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(redrawnUntil(() -> StandIn.texts(row(root, "坦克大战")).contains("已领取")));

            // the list opened again shows it awarded: the points are given once
            View again = show("main");
            assertTrue(redrawnUntil(() -> StandIn.find(again, "坦克大战") != null
                    && StandIn.texts(row(again, "坦克大战")).contains("已领取")));
        } finally {
            // the installed app and its trial go again (the package cache and the trial list are the app's, kept across tests)
            shadowOf(app.getPackageManager()).removePackage(game.packageName);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + game.packageName)));
            ShadowLooper.idleMainLooper();
            com.garnorio.market.app.appbonus.AppBonusManager.getInstance().finishTask(game.packageName);
        }
    }
}
