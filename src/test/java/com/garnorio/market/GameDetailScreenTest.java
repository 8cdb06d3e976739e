package com.garnorio.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnorio.market.adapter.home.TitleFragmentPagerAdapter;
import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.game.GameDetailActivity;
import com.garnorio.market.app.set.SetDetailActivity;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.fragment.game.GamePictureFragment;
import com.garnorio.market.game.detail.comment.GameDetailCommentFragment;
import com.garnorio.market.game.detail.comment.GameDetailFragment;
import com.garnorio.market.game.detail.comment.GameDetailGiftFragment;
import com.garnorio.market.game.detail.comment.GameSetListFragment;
import com.garnorio.market.game.detail.comment.GameStrategyFragment;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.download.DownloadServer;
import com.garnorio.market.network.request.game.comment.RecommendReasonRequest;
import com.garnorio.market.utils.DownloadPathUtils;
import com.garnorio.market.utils.GameSubscribeManager;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.view.video.MediaImageView;
import com.garnorio.market.widget.game.detail.GameDetailBottomLayout;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game detail page: its tabs, header and bottom bar, opened as GameModuleUtils opens it. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailScreenTest extends GameScreens {

    private GameDetailActivity detail(String gameId) throws Exception {
        GameDetailActivity activity = StandIn.open(() -> GameModuleUtils.startGameDetailActivity(app, "", gameId));
        assertTrue(StandIn.waitFor(() -> tabs(activity).size() > 0));
        return activity;
    }

    /** The detail page's tabs, in order (empty until the detail has loaded). */
    private static List<Fragment> tabs(Activity activity) {
        List<Fragment> tabs = new ArrayList<>();
        ViewPager viewPager = activity.findViewById(R.id.layout_viewpager);
        if (viewPager != null && viewPager.getAdapter() != null) {
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                tabs.add(((TitleFragmentPagerAdapter) viewPager.getAdapter()).getItem(i));
            }
        }
        return tabs;
    }

    /** The page of the given kind, made the current tab. */
    private static View tab(Activity activity, Class<? extends Fragment> kind) throws Exception {
        List<Fragment> tabs = tabs(activity);
        for (int i = 0; i < tabs.size(); i++) {
            if (kind.isInstance(tabs.get(i))) {
                ((ViewPager) activity.findViewById(R.id.layout_viewpager)).setCurrentItem(i);
                Fragment tab = tabs.get(i);
                assertTrue(StandIn.waitFor(() -> tab.getView() != null));
                return tab.getView();
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " tab");
    }

    @Test
    public void detailPageShowsEachGameWithItsTabsAndClosesForAPulledGame() throws Exception {
        GameDetailActivity starfleet = detail("1");
        GameScreens.shows(starfleet, "星际远征", "策略游戏《星际远征》");
        // detail, gift, strategy, comment and set tabs, from the game's flags
        assertEquals(5, tabs(starfleet).size());
        GameDetailActivity farm = detail("5");
        GameScreens.shows(farm, "像素农场", "模拟游戏《像素农场》");
        assertEquals(3, tabs(farm).size());

        Activity pulled = StandIn.open(() -> GameModuleUtils.startGameDetailActivity(app, "", "999"));
        assertTrue(StandIn.waitFor(pulled::isFinishing));
        assertEquals("该游戏已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gotoCommentOpensOnTheCommentTab() throws Exception {
        for (String id : new String[]{"1", "4"}) {
            GameDetailActivity activity = StandIn.open(() -> GameModuleUtils.startGameDetailActivityGoToComment(app, "", id));
            assertTrue(StandIn.waitFor(() -> tabs(activity).size() > 0));
            ViewPager viewPager = activity.findViewById(R.id.layout_viewpager);
            assertTrue(StandIn.waitFor(() -> tabs(activity).get(viewPager.getCurrentItem()) instanceof GameDetailCommentFragment));
        }
    }

    @Test
    public void detailTabShowsIntroTagsRecommendationsAndCompanyInfo() throws Exception {
        View starfleet = tab(detail("1"), GameDetailFragment.class);
        // the recommendation is asked for by the game's id: a game of the same category, not the game itself
        GameScreens.shows(starfleet, "《星际远征》是一款策略游戏。", "新游", "网易游戏", "相关推荐", "星海前哨", "示例游戏工作室", "6+");
        View go = tab(detail("9"), GameDetailFragment.class);
        GameScreens.shows(go, "《围棋大师》是一款棋牌游戏。", "海外精选", "12+");
        // a crack notice with a link: its text, the link turned into "点击查看"
        GameScreens.showsPart(go, "本游戏为破解版");
        GameScreens.showsPart(go, "点击查看");
    }

    @Test
    public void tagOnTheDetailTabListsTheTagsGames() throws Exception {
        GameDetailActivity activity = detail("1");
        View page = tab(activity, GameDetailFragment.class);
        GameScreens.shows(page, "新游");
        assertTrue(StandIn.click(page, "新游"));
        GameScreens.shows(StandIn.openNext(activity), "新游", "剑影江湖", "三消乐园");
    }

    @Test
    public void screenshotOpensTheViewerAndATapClosesIt() throws Exception {
        GameDetailActivity activity = detail("4");
        View page = tab(activity, GameDetailFragment.class);
        List<View> shots = new ArrayList<>();
        collect(page, MediaImageView.class, shots);
        assertEquals(3, shots.size());
        GamePictureFragment viewer = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GamePictureFragment) {
                viewer = (GamePictureFragment) f;
            }
        }
        assertNotNull(viewer);
        assertTrue(viewer.isHidden());
        shots.get(1).performClick();
        GamePictureFragment shown = viewer;
        assertTrue(StandIn.waitFor(() -> !shown.isHidden()));
        assertEquals(1, ((ViewPager) shown.getView().findViewById(R.id.layout_viewpager)).getCurrentItem());
        activity.onBackPressed();
        assertTrue(StandIn.waitFor(shown::isHidden));
        assertFalse(activity.isFinishing());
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
    public void giftTabListsTheGamesGifts() throws Exception {
        GameScreens.shows(tab(detail("1"), GameDetailGiftFragment.class), "星际远征新手礼包", "领取", "代金券（2）", "10元代金券", "30元代金券");
        GameScreens.shows(tab(detail("2"), GameDetailGiftFragment.class), "方块工坊新手礼包");
    }

    @Test
    public void strategyTabListsStrategiesByCategory() throws Exception {
        GameDetailActivity activity = detail("1");
        View strategies = tab(activity, GameStrategyFragment.class);
        GameScreens.showsPart(strategies, "星际远征新手入门攻略");
        GameScreens.shows(strategies, "新手", "进阶");
        assertTrue(StandIn.click(strategies, "进阶"));
        assertTrue(StandIn.waitFor(() -> StandIn.texts(strategies).stream().noneMatch(t -> t.contains("新手入门攻略"))));
        GameScreens.showsPart(strategies, "星际远征资源速刷技巧");
        GameScreens.showsPart(tab(detail("2"), GameStrategyFragment.class), "方块工坊红石电路攻略");
    }

    @Test
    public void commentTabShowsStarsCommentsAndTheOfficialOnes() throws Exception {
        GameDetailActivity activity = detail("1");
        View comments = tab(activity, GameDetailCommentFragment.class);
        GameScreens.shows(comments, "全部", "官方", "筛选");
        GameScreens.scrolledPast(comments, "画面很棒，玩法有深度", "有点难上手", "官方：新版本已上线，欢迎体验");
        // the star bars: two 5-star comments and one 3-star of three
        assertEquals(2, ((android.widget.ProgressBar) comments.findViewById(R.id.fragment_game_detail_comment_header_star_progress_5)).getProgress());
        assertEquals(1, ((android.widget.ProgressBar) comments.findViewById(R.id.fragment_game_detail_comment_header_star_progress_3)).getProgress());
        assertTrue(StandIn.click(comments, "官方"));
        assertTrue(StandIn.waitFor(() -> !StandIn.texts(comments).contains("有点难上手")));
        GameScreens.shows(comments, "官方：新版本已上线，欢迎体验");

        View other = tab(detail("4"), GameDetailCommentFragment.class);
        GameScreens.shows(other, "武侠味很足，打击感好", "官方：江湖新区开放");
    }

    @Test
    public void commentTabBackFromTheOfficialOneGoesOnAfterThePagesItHolds() throws Exception {
        login("player2", "secret2");
        // fifteen comments on a game that had none: a first page of ten and a second of five
        for (int i = 1; i <= 15; i++) {
            assertEquals(0, StandIn.answer(new RecommendReasonRequest(app, "10", "1001", "机甲风暴的第" + i + "条评论", "5", "", 0, null)).getResultCode());
        }
        View comments = tab(detail("10"), GameDetailCommentFragment.class);
        android.support.v7.widget.RecyclerView list = comments.findViewById(R.id.layout_recycleview);
        GameScreens.shows(comments, "全部", "官方");
        int asked = StandIn.calls("v3.comment.list").size();
        assertTrue(StandIn.waitFor(() -> {
            list.scrollBy(0, 150);
            return StandIn.calls("v3.comment.list").size() > asked;
        }));
        StandIn.settle(500);
        int rows = list.getAdapter().getItemCount();
        // to the official tab (none) and back: the held pages show again
        assertTrue(StandIn.click(comments, "官方"));
        GameScreens.shows(comments, app.getString(R.string.nodata_no_official));
        assertTrue(StandIn.click(comments, "全部"));
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == rows));
        // at the bottom the list asks for the third page, not the second again
        int before = StandIn.calls("v3.comment.list").size();
        assertTrue(StandIn.waitFor(() -> {
            list.scrollBy(0, 150);
            return StandIn.calls("v3.comment.list").size() > before;
        }));
        StandIn.settle(500);
        String next = StandIn.calls("v3.comment.list").get(before);
        assertTrue(next, next.contains("appId=10") && next.contains("page=3"));
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void commentFilterDialogFiltersByTheChosenTag() throws Exception {
        GameDetailActivity activity = detail("1");
        View comments = tab(activity, GameDetailCommentFragment.class);
        GameScreens.shows(comments, "有点难上手");
        assertTrue(StandIn.click(comments, "筛选"));
        Dialog filter = GameScreens.dialog();
        // the comment tags load from the tag file; the dialog offers them once loaded
        View sheet = filter.getWindow().getDecorView();
        GameScreens.shows(sheet, "画面精美");
        assertTrue(StandIn.click(sheet, "画面精美"));
        sheet.findViewById(R.id.layout_game_detail_comment_filter_confirm).performClick();
        // only the comment tagged 画面精美 (tag 1) is left
        assertTrue(StandIn.waitFor(() -> !StandIn.texts(comments).contains("有点难上手")));
        GameScreens.shows(comments, "官方：新版本已上线，欢迎体验");
    }

    @Test
    public void setTabListsTheSetsHoldingTheGameAndOpensOne() throws Exception {
        GameScreens.shows(tab(detail("5"), GameSetListFragment.class), "我的收藏合集");
        GameDetailActivity activity = detail("1");
        View sets = tab(activity, GameSetListFragment.class);
        GameScreens.shows(sets, "武侠与策略");
        assertFalse(StandIn.texts(sets).contains("我的收藏合集"));
        assertTrue(StandIn.click(sets, "武侠与策略"));
        Activity set = StandIn.openNext(activity);
        assertEquals(SetDetailActivity.class, set.getClass());
        assertEquals(3, set.getIntent().getIntExtra("set_id", 0));

        // a game in no public set has no 合集 tab until a player adds it to one; then everyone reaches that set from it
        UserSessionManager.getInstance().logout();
        assertFalse(tabs(detail("8")).stream().anyMatch(GameSetListFragment.class::isInstance));
        login("player1", "secret1");
        GameScreens.createSet(GameScreens.collectionSheet(detail("8")), "坦克合集", true);
        UserSessionManager.getInstance().logout();
        GameScreens.shows(tab(detail("8"), GameSetListFragment.class), "坦克合集");
    }

    @Test
    public void collectFromTheBottomBarMarksTheGame() throws Exception {
        login("player2", "secret2");
        for (String id : new String[]{"7", "8"}) {
            GameDetailActivity activity = detail(id);
            View sheet = GameScreens.collectionSheet(activity);
            GameScreens.shows(sheet, "我的收藏");
            assertTrue(StandIn.click(sheet, "我的收藏"));
            GameScreens.shows(activity, "已收藏");
            assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        }
        // reopened, the page reads the mark back
        GameScreens.shows(detail("7"), "已收藏");
    }

    @Test
    public void setDialogOnASecondPageListsTheOwnSetsOnceWithTheirCounts() throws Exception {
        login("player2", "secret2");
        // on the first page, a set made from the dialog takes the game
        GameDetailActivity first = detail("12");
        View sheet = GameScreens.collectionSheet(first);
        assertTrue(StandIn.waitFor(() -> setRows(sheet).size() == 1));
        GameScreens.createSet(sheet, "守城合集", false);

        // the second page's dialog: the user's own sets, each once, with the games they hold now
        GameDetailActivity second = detail("13");
        View sets = GameScreens.collectionSheet(second);
        assertTrue(StandIn.waitFor(() -> setRows(sets).size() >= 2));
        StandIn.settle(500);
        List<String> rows = setRows(sets);
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(0).startsWith("武侠与策略") && rows.get(0).endsWith("2 款游戏"));
        assertTrue(rows.get(1).startsWith("守城合集") && rows.get(1).endsWith("1 款游戏"));
    }

    /** The set rows a collection dialog lists (each ends with its games' count). */
    private static List<String> setRows(View sheet) {
        List<String> rows = new ArrayList<>();
        for (String text : StandIn.texts(sheet)) {
            if (text.endsWith("款游戏")) {
                rows.add(text);
            }
        }
        return rows;
    }

    @Test
    public void gradeIntroListsTheGradesAndGradingIsStored() throws Exception {
        login("player1", "secret1");
        GameDetailActivity activity = detail("3");
        GameScreens.shows(activity, "我来评级");
        assertTrue(StandIn.click(activity.getWindow().getDecorView(), "我来评级"));
        View intro = GameScreens.dialog().getWindow().getDecorView();
        GameScreens.shows(intro, "评级共3档：S、A、B");
        intro.findViewById(R.id.dlg_grade_intro_go).performClick();
        View grade = GameScreens.dialog().getWindow().getDecorView();
        grade.findViewById(R.id.dlg_grade_commit_game_grade_praise).performClick();
        GameScreens.shows(activity, "已评级");
    }

    @Test
    public void downloadButtonFetchesTheGameAndThenOffersInstall() throws Exception {
        StandIn.grantStorage();
        StandIn.network(ConnectivityManager.TYPE_WIFI);
        for (String id : new String[]{"11", "12"}) {
            GameDetailActivity activity = detail(id);
            GameScreens.shows(activity, "立即下载");
            assertTrue(StandIn.click(activity.getWindow().getDecorView(), "立即下载"));
            Intent task = shadowOf(app).getNextStartedService();
            assertEquals(DownloadServer.class.getName(), task.getComponent().getClassName());
            Robolectric.buildService(DownloadServer.class, task).create().startCommand(0, 1);
            GameScreens.shows(activity, "安装");
        }
    }

    @Test
    public void speedButtonOfAGameOverTwoGigabytesKeepsItsSize() throws Exception {
        GameDetailActivity activity = detail("12");
        GameScreens.shows(activity, "城堡守卫");
        // the page hands its game to the bottom bar; this one is 3 GB
        EntitySimpleAppInfoBean game = new EntitySimpleAppInfoBean();
        game.appId = 12;
        game.title = "城堡守卫";
        game.pkg = "com.example.game.castle.big";
        game.downloadUrl = host + "/files/game12.apk";
        game.speedUrl = host + "/files/game12.apk";
        game.fileType = ".apk";
        game.downloadSize = 3_000_000_000L;
        ((GameDetailBottomLayout) activity.findViewById(R.id.activity_game_detail_bottom_new_layout)).setEntitySimpleAppInfoBean(game);

        // the bar's scale is the size (over the int range, a tenth of it), not a wrapped negative
        ProgressBar bar = activity.findViewById(R.id.activity_game_detail_bottom_layout_download_speed_progress);
        assertTrue(StandIn.waitFor(() -> bar.getMax() == 300_000_000));
    }

    @Test
    public void anUnreleasedGameIsSubscribedFromTheBottomBar() throws Exception {
        login("player1", "secret1");
        GameDetailActivity activity = detail("15");
        GameScreens.shows(activity, "星海前哨", "预约");
        assertTrue(StandIn.click(activity.getWindow().getDecorView(), "预约"));
        // the dialog offers the account's phone; submitting subscribes
        View dialog = GameScreens.dialog().getWindow().getDecorView();
        assertTrue(StandIn.click(dialog, "提交"));
        GameScreens.shows(activity, "已预约");
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedGamePageNoLongerTakesSubscribeChanges() throws Exception {
        GameDetailActivity activity = detail("15");
        GameScreens.shows(activity, "星海前哨", "预约");
        TextView button = (TextView) StandIn.find(activity.getWindow().getDecorView(), "预约");
        StandIn.closeShown();
        GameSubscribeManager.getInstance().setSubscribed("15", true);
        assertEquals("预约", button.getText().toString());
    }

    @Test
    public void aGamePageLeftWithoutItsGameStaysUpWhenADownloadIsTakenUp() throws Exception {
        StandIn.grantStorage();
        StandIn.network(ConnectivityManager.TYPE_WIFI);
        // the user queues a download, then opens a game page while the market cannot be reached
        String url = host + "/files/game12.apk";
        assertTrue(MarketApplication.addDownloadTask("城堡守卫_1.12.0", "com.example.game.castle", "com.example.game.castle", url, "",
                DownloadPathUtils.getApkPath(app, "com.example.game.castle", "1.12.0", 0), 0, "", 0, false, 0, ""));
        Intent download = shadowOf(app).getNextStartedService();
        unreachable();
        GameDetailActivity activity = StandIn.open(() -> GameModuleUtils.startGameDetailActivity(app, "", "1"));
        // no detail answer: the page shows its plain title and no game
        GameScreens.shows(activity, "游戏详情");
        try {
            // the download service takes the download up while the page has no game
            Robolectric.buildService(DownloadServer.class, download).create().startCommand(0, 1);
            StandIn.settle(200);
            assertFalse(activity.isFinishing());
            GameScreens.shows(activity, "游戏详情");
        } finally {
            StandIn.closeShown();
            DownloadManager.deleteDownload(app, url);
        }
    }

    @Test
    public void commentQuizLeftUnpassedOpensNoEditor() throws Exception {
        GameDetailActivity activity = StandIn.open(() -> GameModuleUtils.startGameDetailActivityGoToComment(app, "", "2"));
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.fragment_game_detail_layout_comment_go).isShown()));
        activity.findViewById(R.id.fragment_game_detail_layout_comment_go).performClick();
        // the etiquette quiz opens for a result; the user backs out of it
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), quiz.getComponent().getClassName());
        shadowOf(activity).receiveResult(quiz, Activity.RESULT_CANCELED, null);
        StandIn.settle(200);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
