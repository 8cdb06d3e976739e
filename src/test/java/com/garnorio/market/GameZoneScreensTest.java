package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.GameSpeedAdapter;
import com.garnorio.market.app.game.GameNewTourEvaluatActivity;
import com.garnorio.market.app.game.wish.GameCrackWishActivity;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.newGame.EntityNewTourBean;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game lists and zones: open-server calendar, crack zone, categories, tag lists, new games, speed list, coupon detail and purchase. */
@RunWith(RobolectricTestRunner.class)
public class GameZoneScreensTest extends GameScreens {

    @Test
    public void openServerCalendarListsTodaysAndTomorrowsServers() throws Exception {
        Activity calendar = StandIn.open(() -> GameModuleUtils.startGameOpenServiceActivity(app));
        GameScreens.shows(calendar, "开服表", "星际远征", "双线1服 · 10:00 开服", "剑影江湖");
        ViewPager days = calendar.findViewById(R.id.layout_viewpager);
        days.setCurrentItem(1);
        GameScreens.shows(calendar, "方块工坊", "三消乐园");
    }

    @Test
    public void crackZoneShowsRecommendationsAndCrackGamesByCategoryAndOffersTheWish() throws Exception {
        Activity zone = StandIn.open(() -> HomeModuleUtils.startIconAction(app, "pojieyouxi", "破解"));
        GameScreens.shows(zone, "破解", "围棋大师", "机甲风暴");
        ViewPager tabs = zone.findViewById(R.id.layout_viewpager);
        assertTrue(StandIn.waitFor(() -> tabs.getAdapter().getCount() == 4));
        // recommended, all, then the crack categories 休闲 and 策略
        tabs.setCurrentItem(2);
        View casual = ((com.garnorio.market.adapter.home.TitleFragmentPagerAdapter) tabs.getAdapter()).getItem(2).getView();
        assertTrue(StandIn.waitFor(() -> casual != null));
        GameScreens.scrolledPast(casual, "围棋大师", "城堡守卫");
        assertFalse(StandIn.texts(casual).contains("方块工坊"));
        ((com.garnorio.market.app.base.BaseActionbarActivity) zone).onMenuItemClick(R.id.action_menu_wish);
        assertTrue(StandIn.openNext(zone) instanceof GameCrackWishActivity);
    }

    @Test
    public void tagListsShowTheTaggedGames() throws Exception {
        Activity netease = StandIn.open(() -> GameModuleUtils.startGameListActivity(app, "网易游戏", "v3-netease-game", "", ""));
        GameScreens.shows(netease, "网易游戏", "星际远征", "剑影江湖");
        Activity points = StandIn.open(() -> GameModuleUtils.startPointTaskListActivity(app, "", ""));
        GameScreens.shows(points, "方块工坊");
    }

    @Test
    public void newGameShowcaseLoadsOnOpen() throws Exception {
        Activity showcase = StandIn.open(() -> HomeModuleUtils.startGameNewActivity(app));
        GameScreens.shows(showcase, "星际远征：开拓星海");
        ViewPager pages = showcase.findViewById(R.id.layout_viewpager);
        pages.setCurrentItem(1);
        GameScreens.shows(showcase, "剑影江湖：快意恩仇");
    }

    @Test
    public void newGameReviewShowsItsArticleAndGame() throws Exception {
        for (String[] review : new String[][]{{"1", "星际远征评测", "about"}, {"4", "剑影江湖评测", "welfare"}}) {
            EntityNewTourBean tour = new EntityNewTourBean();
            tour.mAppInfoBean = new EntitySimpleAppInfoBean();
            tour.mAppInfoBean.appId = Integer.parseInt(review[0]);
            tour.mAppInfoBean.title = review[1];
            tour.mNewsBean = new EntityNewTourBean.NewsBean();
            tour.mNewsBean.newsId = review[0];
            tour.mNewsBean.newsTitle = review[1];
            tour.mNewsBean.newsUrl = StandIn.start() + "/web/" + review[2];
            Intent intent = new Intent(app, GameNewTourEvaluatActivity.class);
            intent.putExtra("newtour", tour);
            Activity page = StandIn.show(intent);
            GameScreens.shows(page, review[1]);
            List<View> webs = new java.util.ArrayList<>();
            find(page.getWindow().getDecorView(), webs);
            WebView web = (WebView) webs.get(0);
            assertTrue(StandIn.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
            assertEquals(tour.mNewsBean.newsUrl, shadowOf(web).getLastLoadedUrl());
        }
    }

    private static void find(View view, List<View> out) {
        if (view instanceof WebView) {
            out.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                find(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void speedVersionsListTheGames() throws Exception {
        Activity speed = StandIn.open(() -> GameModuleUtils.startGameSpeedActivity(app));
        GameScreens.shows(speed, "加速版游戏", "赛道狂飙", "深海探险");
        // each speed version with its size
        GameScreens.showsPart(speed.getWindow().getDecorView(), "3000°C(6.7");
    }

    @Test
    public void aSpeedRowBoundToAnotherGameRedrawsItsTags() throws Exception {
        Activity speed = StandIn.open(() -> GameModuleUtils.startGameSpeedActivity(app));
        GameScreens.shows(speed, "赛道狂飙", "深海探险");
        CustomRecyclerView list = speed.findViewById(R.id.layout_recycleview);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(list.getHeaderCount());
        View flag = row.itemView.findViewById(R.id.activity_game_speed_item_flag);
        shadowOf(flag).clearWasInvalidated();
        // the drawn row is recycled for the next game, as when the list scrolls
        ((GameSpeedAdapter) list.getInnerAdapter()).onBindViewHolder(row, 1);
        assertTrue(shadowOf(flag).wasInvalidated());
    }

    @Test
    public void couponDetailListsTheGamesCouponKindsAndOpensTheirPurchase() throws Exception {
        Activity trade = StandIn.open(() -> GameModuleUtils.startGameTradeActivity(app));
        GameScreens.shows(trade, "剑影江湖 20元代金券");
        assertTrue(StandIn.click(trade.getWindow().getDecorView(), "剑影江湖 20元代金券"));
        Activity detail = StandIn.openNext(trade);
        GameScreens.shows(detail, "剑影江湖", "20元代金券", "50元代金券");
        GameScreens.showsPart(detail.getWindow().getDecorView(), "4000°C");
        Activity starfleet = StandIn.open(() -> GameModuleUtils.startGameCouponDetailActivity(app, "1"));
        GameScreens.shows(starfleet, "星际远征", "10元代金券", "30元代金券");
        starfleet.findViewById(R.id.activity_coupon_detail_item_btn).performClick();
        Activity buy = StandIn.openNext(starfleet);
        assertEquals("11", buy.getIntent().getStringExtra("goods_id"));
    }

    @Test
    public void couponPurchaseChecksTheCountAndCreatesAnUnpaidOrder() throws Exception {
        login("player1", "secret1");
        for (String[] good : new String[][]{{"12", "星际远征 30元代金券", "27"}, {"22", "剑影江湖 50元代金券", "45"}}) {
            Activity buy = StandIn.open(() -> GameModuleUtils.startGameCouponBuyActivity(app, good[0]));
            GameScreens.shows(buy, "购买代金券", good[1]);
            GameScreens.showsPart(buy.getWindow().getDecorView(), good[2]);
            // a count below one is refused
            buy.findViewById(R.id.activity_game_coupon_buy_info_sub).performClick();
            assertEquals("数量不能小于1", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            buy.findViewById(R.id.activity_game_coupon_buy_info_btn).performClick();
            // checked, then an order for it: the order page opens (pay is not rebuilt)
            Activity order = StandIn.openNext(buy);
            GameScreens.showsPart(order.getWindow().getDecorView(), good[1]);
        }
    }
}
