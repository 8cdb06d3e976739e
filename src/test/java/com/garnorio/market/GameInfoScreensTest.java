package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.garnorio.market.adapter.home.TitleFragmentPagerAdapter;
import com.garnorio.market.app.game.GameDetailActivity;
import com.garnorio.market.app.game.GameHistoryActivity;
import com.garnorio.market.app.game.GameStrategyDetailActivity;
import com.garnorio.market.app.game.GameStrategySearchActivity;
import com.garnorio.market.app.game.GameVideoPlayActivity;
import com.garnorio.market.game.detail.comment.GameDetailFragment;
import com.garnorio.market.game.detail.comment.GameStrategyFragment;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.view.video.MediaImageView;
import com.garnorio.market.widget.GoogleAppInfoLayout;
import com.garnorio.video.VideoPlayer;
import com.garnorio.video.VideoPlayerManager;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages a game's detail leads to: its video, strategies and their search, version history, Google installer. */
@RunWith(RobolectricTestRunner.class)
public class GameInfoScreensTest extends GameScreens {

    /** The game's detail page, on the tab of the given kind. */
    private static View tab(Activity activity, Class<? extends Fragment> kind) throws Exception {
        ViewPager viewPager = activity.findViewById(R.id.layout_viewpager);
        assertTrue(StandIn.waitFor(() -> viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0));
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            Fragment tab = ((TitleFragmentPagerAdapter) viewPager.getAdapter()).getItem(i);
            if (kind.isInstance(tab)) {
                viewPager.setCurrentItem(i);
                assertTrue(StandIn.waitFor(() -> tab.getView() != null));
                return tab.getView();
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private GameDetailActivity detail(String gameId) throws Exception {
        return StandIn.open(() -> GameModuleUtils.startGameDetailActivity(app, "", gameId));
    }

    private static void collect(View view, Class<?> kind, List<View> out) {
        if (kind.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), kind, out);
            }
        }
    }

    @Test
    public void videoShotOpensThePlayerWithTheGame() throws Exception {
        for (String[] game : new String[][]{{"1", "星际远征"}, {"2", "方块工坊"}}) {
            GameDetailActivity activity = detail(game[0]);
            View page = tab(activity, GameDetailFragment.class);
            List<View> shots = new ArrayList<>();
            assertTrue(StandIn.waitFor(() -> {
                shots.clear();
                collect(page, MediaImageView.class, shots);
                return shots.size() == 4;
            }));
            shots.get(3).performClick();
            Activity video = StandIn.openNext(activity);
            assertTrue(video instanceof GameVideoPlayActivity);
            assertTrue(video.getIntent().getStringExtra("url").endsWith("/files/trailer_" + game[0] + ".mp4"));
            // the top bar shows the game the video is of
            GameScreens.shows(video, game[1]);
        }
    }

    /** A trailer the app pauses (its page left) while it still loads stays paused once loaded, until played. */
    @Test
    public void videoPausedWhileLoadingDoesNotPlayOnceLoaded() throws Exception {
        String url = host + "/files/trailer_1.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(30000, 2000));
        Activity activity = StandIn.show(new Intent(app, GameVideoPlayActivity.class).putExtra("url", url));
        VideoPlayer player = activity.findViewById(R.id.fragment_video_play_vp);
        assertEquals(VideoPlayer.STATE_PREPARING, player.getState());
        VideoPlayerManager.getInstance().pause();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(VideoPlayer.STATE_PAUSED, player.getState());
        player.start();
        assertTrue(player.isPlaying());
    }

    @Test
    public void strategyRowOpensTheArticleAtItsAddress() throws Exception {
        GameDetailActivity activity = detail("1");
        View strategies = tab(activity, GameStrategyFragment.class);
        for (String title : new String[]{"【新手】星际远征新手入门攻略", "【进阶】星际远征舰队搭配攻略"}) {
            GameScreens.shows(strategies, title);
            assertTrue(StandIn.click(strategies, title));
            Activity article = StandIn.openNext(activity);
            assertTrue(article instanceof GameStrategyDetailActivity);
            GameScreens.shows(article, "攻略详情");
            WebView web = findWeb(article.getWindow().getDecorView());
            assertTrue(StandIn.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/web/welfare"));
        }
    }

    private static WebView findWeb(View view) {
        List<View> webs = new ArrayList<>();
        collect(view, WebView.class, webs);
        return (WebView) webs.get(0);
    }

    @Test
    public void strategySearchFindsTheGamesStrategies() throws Exception {
        GameDetailActivity activity = detail("1");
        View strategies = tab(activity, GameStrategyFragment.class);
        strategies.findViewById(R.id.fragment_game_detail_strategy_search).performClick();
        Activity search = StandIn.openNext(activity);
        assertTrue(search instanceof GameStrategySearchActivity);
        EditText input = search.findViewById(R.id.layout_search_input);
        input.setText("舰队");
        search.findViewById(R.id.layout_search_btn).performClick();
        GameScreens.showsPart(search.getWindow().getDecorView(), "星际远征舰队搭配攻略");
        input.setText("资源");
        search.findViewById(R.id.layout_search_btn).performClick();
        GameScreens.showsPart(search.getWindow().getDecorView(), "星际远征资源速刷技巧");
        assertTrue(StandIn.texts(search.getWindow().getDecorView()).stream().noneMatch(t -> t.contains("舰队搭配")));
    }

    @Test
    public void versionHistoryListsOlderVersionsAndOpensOne() throws Exception {
        for (String[] game : new String[][]{{"1", "1.0.5", "2026-09-15"}, {"2", "1.1.2", "2026-08-08"}}) {
            GameDetailActivity activity = detail(game[0]);
            View page = tab(activity, GameDetailFragment.class);
            page.findViewById(R.id.fragment_game_detail_feedback_history).performClick();
            Activity history = StandIn.openNext(activity);
            assertTrue(history instanceof GameHistoryActivity);
            GameScreens.shows(history, "历史版本", game[1]);
            assertTrue(StandIn.click(history.getWindow().getDecorView(), game[1]));
            Activity older = StandIn.openNext(history);
            assertTrue(older instanceof GameDetailActivity);
            assertEquals(game[0], older.getIntent().getStringExtra("id"));
            // the page shows the version tapped, not the newest, with that version's own date
            GameScreens.showsPart(older.getWindow().getDecorView(), game[1] + "     " + game[2]);
        }
    }

    @Test
    public void googleInstallerShowsEachServicesState() throws Exception {
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.android.vending"));
        Activity installer = StandIn.open(() -> GameModuleUtils.startGooglePlayActivity(app));
        GameScreens.shows(installer, "谷歌服务", "您的谷歌框架未完全安装，请点击一键安装", "一键安装", "Google服务框架", "Google play市场");
        assertTrue(StandIn.texts(installer.getWindow().getDecorView()).contains("已安装"));
        assertTrue(StandIn.texts(installer.getWindow().getDecorView()).contains("未安装"));
        // one key fetches the missing ones from the addresses the market lists, once its list has arrived
        GoogleAppInfoLayout framework = installer.findViewById(R.id.fragment_google_play_app_framework);
        assertTrue(StandIn.waitFor(() -> framework.getEntitySimpleAppInfoBean().downloadUrl.startsWith(host)));
        StandIn.grantStorage();
        StandIn.network(android.net.ConnectivityManager.TYPE_WIFI);
        assertTrue(StandIn.click(installer.getWindow().getDecorView(), "一键安装"));
        android.content.Intent download = shadowOf(app).getNextStartedService();
        assertEquals(host + "/files/google1.apk", download.getStringExtra("url"));
        assertEquals("Google服务框架_1.0", download.getStringExtra("apk_name"));
    }

    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.publicSourceDir = "/data/app/" + name + ".apk";
        return info;
    }

    @Test
    public void googleAreaListsTheGamesThatNeedGoogle() throws Exception {
        Activity area = StandIn.open(() -> GameModuleUtils.startGooglePlayAreaActivity(app));
        GameScreens.shows(area, "该游戏需要谷歌服务框架才能运行", "赛道狂飙", "深海探险");
    }
}
