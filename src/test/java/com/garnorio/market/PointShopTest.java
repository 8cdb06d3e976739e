package com.garnorio.market;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.fragment.points.PointShopFragment;
import com.garnorio.market.network.request.user.account.UserPointsRequest;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points shop: its home with goods tabs, a category's grid and exchange, a good's detail, the delivery form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PointShopTest extends StandInTest.LoggedOut {

    /** The logged-in user's points as the server has them (the app's own points request). */
    private int points() throws Exception {
        return ((org.json.JSONObject) StandIn.answer(new UserPointsRequest(app, null)).getResult()).optInt("points", -1);
    }

    /** Swipes the goods pager to a tab (0 all goods, then one per category) and returns the grid that shows one good, not the other. */
    private View categoryGrid(FragmentActivity shop, int tab, String shows, String lacks) throws Exception {
        android.support.v4.view.ViewPager goods = shop.findViewById(R.id.layout_viewpager);
        assertTrue(StandIn.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 3));
        goods.setCurrentItem(tab);
        final View[] grid = new View[1];
        StandIn.waitFor(() -> {
            for (Fragment pager : shop.getSupportFragmentManager().getFragments()) {
                for (Fragment f : pager.getChildFragmentManager().getFragments()) {
                    if (f instanceof PointShopFragment && f.getView() != null) {
                        List<String> texts = StandIn.texts(f.getView());
                        if (texts.contains(shows) && !texts.contains(lacks)) {
                            grid[0] = f.getView();
                        }
                    }
                }
            }
            return grid[0] != null;
        });
        return grid[0];
    }

    @Test
    public void shopHomeShowsPointsGoodsTabsAndRecentExchanges() throws Exception {
        login("player2", "secret2");
        FindModuleUtils.startPointShopActivity(app);
        FragmentActivity shop = (FragmentActivity) StandIn.started();
        View root = shop.getWindow().getDecorView();
        int points = points();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("当前积分：" + points)));
        List<String> expected = Arrays.asList("游戏点券x10", "100 积分", "礼包兑换码", "30 积分");
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(expected)));
        // the flipper names who exchanged what (not "null 兑换了 null")
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).toString()
                .matches(".*玩家\\S+ 兑换了 (游戏点券x10|礼包兑换码|定制游戏手柄).*")));
    }

    @Test
    public void categoryGridExchangesTheTappedGoodForPoints() throws Exception {
        login("player1", "secret1");
        FindModuleUtils.startPointShopActivity(app);
        FragmentActivity shop = (FragmentActivity) StandIn.started();
        View root = shop.getWindow().getDecorView();
        int before = points();
        View gifts = categoryGrid(shop, 2, "礼包兑换码", "游戏点券x10");
        assertNotNull("the 礼包 tab lists only its goods", gifts);

        assertTrue(StandIn.click(gifts, "兑换"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(confirm.getWindow().getDecorView()).toString().contains("确定花费30积分兑换“礼包兑换码”吗？"));
        assertTrue(StandIn.click(confirm.getWindow().getDecorView(), "兑换"));
        // the header shows the points the exchange left (good 2 costs 30)
        assertTrue(StandIn.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).contains("当前积分：" + (before - 30))));
    }

    @Test
    public void exchangeWithTooFewPointsIsRefused() throws Exception {
        login("player13", "secret13");
        FindModuleUtils.startPointShopActivity(app);
        FragmentActivity shop = (FragmentActivity) StandIn.started();
        int before = points();
        View props = categoryGrid(shop, 1, "游戏点券x10", "礼包兑换码");
        assertTrue(StandIn.click(props, "兑换"));
        assertTrue(StandIn.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "兑换"));
        assertTrue(StandIn.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before, points());
    }

    @Test
    public void goodDetailShowsStockDetailAndRuleAndAMissingGoodSaysSo() throws Exception {
        FindModuleUtils.startGoodsDetailActivity(app, "1");
        Activity detail = StandIn.started();
        View root = detail.getWindow().getDecorView();
        List<String> expected = Arrays.asList("游戏点券x10", "100 积分", "10张游戏点券，兑换后发放到账户，可在合作游戏内抵扣。",
                "每人每天限兑1次，兑换后不退不换。");
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(expected)));
        // what is left is the total less what was exchanged
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.texts(root).toString().matches(".*剩余 (\\d+) 件 · 已兑换 (\\d+) 件.*"));
        Matcher counts = Pattern.compile("剩余 (\\d+) 件 · 已兑换 (\\d+) 件").matcher(StandIn.texts(root).toString());
        assertTrue(counts.find());
        assertEquals(60, Integer.parseInt(counts.group(1)) + Integer.parseInt(counts.group(2)));

        FindModuleUtils.startGoodsDetailActivity(app, "99");

        Activity missing = StandIn.started();
        assertTrue(StandIn.waitFor(() -> "内容不存在或已删除".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(StandIn.texts(missing.getWindow().getDecorView()).contains("游戏点券x10"));
    }

    /** Exchanged counts on a good's detail page, read as {left, exchanged}. */
    private static int[] counts(View root) {
        Matcher counts = Pattern.compile("剩余 (\\d+) 件 · 已兑换 (\\d+) 件").matcher(StandIn.texts(root).toString());
        return counts.find() ? new int[]{Integer.parseInt(counts.group(1)), Integer.parseInt(counts.group(2))} : null;
    }

    @Test
    public void exchangeOnAGoodsDetailReloadsItsCounts() throws Exception {
        login("player15", "secret15");
        FindModuleUtils.startGoodsDetailActivity(app, "2");
        Activity detail = StandIn.started();
        View root = detail.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> counts(root) != null));
        int[] before = counts(root);
        detail.findViewById(R.id.fragment_goods_detail_exchange).performClick();
        assertTrue(StandIn.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "兑换"));
        assertTrue(StandIn.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast())));
        // the page loads the good again: one less left, one more exchanged
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> counts(root)[1] == before[1] + 1));
        assertEquals(before[0] - 1, counts(root)[0]);
    }

    @Test
    public void physicalGoodGoesThroughTheDeliveryFormWhichChecksAndSubmits() throws Exception {
        login("player1", "secret1");
        FindModuleUtils.startPointShopActivity(app);
        FragmentActivity shop = (FragmentActivity) StandIn.started();
        int before = points();
        FindModuleUtils.startGoodsDetailActivity(app, "3");
        Activity detail = StandIn.started();
        View root = detail.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("定制游戏手柄")));
        detail.findViewById(R.id.fragment_goods_detail_exchange).performClick();

        Activity form = StandIn.show(shadowOf(detail).getNextStartedActivity());
        // the form shows the good and the one piece this exchange takes
        assertTrue(StandIn.texts(form.getWindow().getDecorView()).containsAll(Arrays.asList("定制游戏手柄", "已兑换 1 件")));
        ((EditText) form.findViewById(R.id.layout_exchange_take_name)).setText("");
        form.findViewById(R.id.layout_exchange_btn).performClick();
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.layout_exchange_take_name)).setText("张三");
        ((EditText) form.findViewById(R.id.layout_exchange_take_address)).setText("北京市海淀区中关村大街1号");
        ((EditText) form.findViewById(R.id.layout_exchange_take_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.layout_exchange_take_post_code)).setText("100080");
        ((EditText) form.findViewById(R.id.layout_exchange_take_qq)).setText("12345678");
        form.findViewById(R.id.layout_exchange_btn).performClick();
        assertTrue(StandIn.waitFor(form::isFinishing));
        // the shop's header hears of the exchange and shows the points left (good 3 costs 50)
        View shopRoot = shop.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(shopRoot)), StandIn.waitFor(() -> StandIn.texts(shopRoot).contains("当前积分：" + (before - 50))));
    }
}
