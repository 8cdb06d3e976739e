package com.garnorio.market.user;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.garnorio.market.StandIn;
import com.garnorio.market.StandInTest;
import com.garnorio.market.app.user.MyGiftActivity;
import com.garnorio.market.app.user.MyHistoryActivity;
import com.garnorio.market.app.user.MyMarkActivity;
import com.garnorio.market.app.user.MySetActivity;
import com.garnorio.market.bean.user.mark.EntityUserMarkAppBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.attention.MarkGameProtocol;
import com.garnorio.market.network.request.game.gift.GiftRequest;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.ModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.videorecord.utils.StoragePaths;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Collections, sets, posts, history, subscriptions, gifts, screenshots, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserContentTest extends StandInTest {

    /** The four collection tabs show the marked game, set, strategy and post; a game mark is cancelled from its row. */
    @Test
    public void collectionTabsShowMarkedItemsAndAMarkIsCancelled() throws Exception {
        login("player1", "secret1");
        android.content.pm.PackageInfo racer = new android.content.pm.PackageInfo();
        racer.packageName = "com.example.game.racer";
        racer.versionCode = 103;
        racer.applicationInfo = new android.content.pm.ApplicationInfo();
        racer.applicationInfo.packageName = racer.packageName;
        install(racer);
        PackageInfoUtils.getInstance().init(app);
        MyMarkActivity marks = StandIn.open(() -> ModuleUtils.startActivity(app, MyMarkActivity.class));
        View root = marks.getWindow().getDecorView();
        assertTrue(StandIn.shows(marks, "赛道狂飙"));
        // the row's download check sets its state: the installed game opens
        android.widget.TextView down = marks.findViewById(R.id.activity_my_book_mark_game_item_down);
        assertTrue(StandIn.waitFor(() -> "打开".equals(down.getText().toString())));
        // the tabs are drawn by the tab widget: the pages are swiped to
        android.support.v4.view.ViewPager pages = marks.findViewById(R.id.layout_viewpager);
        pages.setCurrentItem(2);
        assertTrue(StandIn.shows(marks, "星际远征新手入门攻略"));
        assertTrue("the strategy's bookmark date", StandIn.texts(root).stream().anyMatch(t -> t.startsWith("2026-11-10 ")));
        pages.setCurrentItem(3);
        assertTrue(StandIn.shows(marks, "星际远征开局攻略"));

        pages.setCurrentItem(0);
        marks.findViewById(R.id.activity_my_book_mark_game_item_arrow).performClick();
        marks.findViewById(R.id.activity_my_book_mark_game_item_cancel).performClick();
        assertTrue(StandIn.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandIn.waitFor(() -> !StandIn.texts(root).contains("赛道狂飙")));

        UserSessionManager.getInstance().logout();
        login("player2", "secret2");
        MyMarkActivity sets = StandIn.open(() -> ModuleUtils.startActivity(app, MyMarkActivity.class));
        ((android.support.v4.view.ViewPager) sets.findViewById(R.id.layout_viewpager)).setCurrentItem(1);
        assertTrue(StandIn.shows(sets, "我的收藏合集"));
        Activity others = StandIn.open(() -> UserModuleUtils.startUserMarkAppActivity(app, "2"));
        assertTrue(StandIn.shows(others, "收藏的游戏", "剑影江湖"));
    }

    /** A row's open menu still closes from its arrow after a pull refresh binds the row again (games, strategies, posts). */
    @Test
    public void anOpenMarkMenuClosesAfterTheListRefreshes() throws Exception {
        login("player1", "secret1");
        // a test before may have cancelled the seed's game mark and left a row's menu open: its page ended without
        // finish(), which clears the open row's id
        StandIn.answer(new MarkGameProtocol(app, "3", null));
        EntityUserMarkAppBean.mStaticAppId = 0;
        MyMarkActivity marks = StandIn.open(() -> ModuleUtils.startActivity(app, MyMarkActivity.class));
        assertTrue(StandIn.shows(marks, "赛道狂飙"));
        android.support.v4.view.ViewPager pages = marks.findViewById(R.id.layout_viewpager);
        int[][] tabs = {{0, R.id.activity_my_book_mark_game_item_arrow, R.id.activity_my_book_mark_game_item_menu},
                {2, R.id.activity_my_book_mark_strategy_item_arrows, R.id.activity_my_book_mark_strategy_item_menu},
                {3, R.id.layout_subject_item_info_arrow, R.id.layout_subject_item_info_menu}};
        for (int[] tab : tabs) {
            pages.setCurrentItem(tab[0]);
            android.support.v4.app.Fragment list = ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(tab[0]);
            assertTrue(StandIn.waitFor(() -> list.getView().findViewById(tab[1]) != null));
            list.getView().findViewById(tab[1]).performClick();
            assertTrue(list.getView().findViewById(tab[2]).isShown());
            android.support.v4.widget.SwipeRefreshLayout pull = list.getView().findViewById(R.id.layout_recycleview_pull);
            pull.setRefreshing(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
            assertTrue(StandIn.waitFor(() -> !pull.isRefreshing()));
            StandIn.settle(200);
            assertTrue("the refreshed row keeps its menu open", list.getView().findViewById(tab[2]).isShown());
            list.getView().findViewById(tab[1]).performClick();
            assertFalse("the arrow closes the menu", list.getView().findViewById(tab[2]).isShown());
        }
    }

    /** My sets list the user's own sets; a user without sets sees the empty text. */
    @Test
    public void mySetsListTheUsersSets() throws Exception {
        login("player1", "secret1");
        Activity sets = StandIn.open(() -> ModuleUtils.startActivity(app, MySetActivity.class));
        assertTrue(StandIn.shows(sets, "我的收藏合集"));
        UserSessionManager.getInstance().logout();
        login("player4", "secret4");
        Activity none = StandIn.open(() -> ModuleUtils.startActivity(app, MySetActivity.class));
        assertTrue(StandIn.shows(none, "还没有创建合集"));
    }

    /** My posts list the user's own posts. */
    @Test
    public void myPostsListTheUsersPosts() throws Exception {
        login("player1", "secret1");
        Activity posts = StandIn.open(() -> UserModuleUtils.startMyPostActivity(app, 0));
        assertTrue(StandIn.shows(posts, "我的帖子", "大家最近在玩什么？"));
    }

    /** A game opened from its detail page shows in the history; the menu clears it. */
    @Test
    public void historyListsAnOpenedGameAndIsCleared() throws Exception {
        Activity detail = StandIn.open(() -> GameModuleUtils.startGameDetailActivity(app, "剑影江湖", "4"));
        assertTrue(StandIn.shows(detail, "角色扮演游戏《剑影江湖》"));
        MyHistoryActivity history = StandIn.open(() -> UserModuleUtils.startMyHistoryActivity(app));
        assertTrue(StandIn.shows(history, "剑影江湖"));
        assertTrue(StandIn.click(history.getWindow().getDecorView(), "清空搜索历史"));
        assertTrue(StandIn.waitFor(() -> !StandIn.texts(history.getWindow().getDecorView()).contains("剑影江湖")));
    }

    /** The subscriptions page lists the subscribed game by name. */
    @Test
    public void subscriptionsListTheGame() throws Exception {
        login("player1", "secret1");
        Activity subscribed = StandIn.open(() -> UserModuleUtils.startMyGameSubscribeActivity(app));
        assertTrue(StandIn.shows(subscribed, "我的预约", "方块工坊"));
    }

    /** A gift taken at the stand-in shows in my gifts with its code. */
    @Test
    public void myGiftsShowATakenGift() throws Exception {
        login("player9", "secret9");
        final boolean[] taken = new boolean[1];
        new GiftRequest(app, 3, "v3.giftbag.take", new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                taken[0] = true;
            }
        }).execute();
        assertTrue(StandIn.waitFor(() -> taken[0]));
        MyGiftActivity gifts = StandIn.open(() -> UserModuleUtils.startMyGiftActivity(app, 0));
        assertTrue(StandIn.shows(gifts, "赛道狂飙新手礼包"));
    }

    /** The screenshots page lists the saved pictures; one is deleted after confirming. */
    @Test
    public void screenshotsAreListedAndOneIsDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandIn.grantStorage();
        File dir = new File(StoragePaths.getScreenshotPath());
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File first = new File(dir, "shot_one.jpg");
        File second = new File(dir, "shot_two.jpg");
        for (File file : new File[]{first, second}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        Activity shots = StandIn.open(() -> UserModuleUtils.startMyScreenshotActivity(app));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(StandIn.shows(shots, "shot_one.jpg", "shot_two.jpg"));
        View root = shots.getWindow().getDecorView();
        View row = StandIn.find(root, "shot_one.jpg");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.activity_user_screen_shot_item_content).performClick();
        StandIn.settle(100);
        row = StandIn.find(root, "shot_one.jpg");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.activity_user_screen_shot_item_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_sure).performClick();
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertTrue(StandIn.waitFor(() -> !StandIn.texts(root).contains("shot_one.jpg")));
    }
}
