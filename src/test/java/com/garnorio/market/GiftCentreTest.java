package com.garnorio.market;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.app.gift.IsInstallGameGiftActivity;
import com.garnorio.market.app.user.MyGiftActivity;
import com.garnorio.market.utils.startactivity.GiftModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gifts: the gift centre, search, a gift's detail, one game's gifts, recommended gift games, my gifts, the gift button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class GiftCentreTest extends StandInTest.LoggedOut {

    private boolean shows(Activity activity, List<String> texts) throws Exception {
        View root = activity.getWindow().getDecorView();
        return StandIn.waitFor(() -> StandIn.texts(root).containsAll(texts));
    }

    private String clipboard() {
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return clip.hasPrimaryClip() ? clip.getPrimaryClip().getItemAt(0).getText().toString() : "";
    }

    @Test
    public void giftCentreShowsRecommendedGamesAndTheNewestGifts() throws Exception {
        GiftModuleUtils.startGiftActivity(app);
        Activity centre = StandIn.started();
        assertTrue(String.valueOf(StandIn.texts(centre.getWindow().getDecorView())), shows(centre, Arrays.asList(
                "推荐礼包", "星际远征", "方块工坊", "最新礼包", "星际远征新手礼包", "方块工坊新手礼包")));
    }

    @Test
    public void giftSearchFindsTheGiftsOfTheKeyword() throws Exception {
        GiftModuleUtils.startGiftSearchActivity(app, "星际");
        Activity star = StandIn.started();
        assertTrue(shows(star, Arrays.asList("星际远征新手礼包")));
        assertFalse(StandIn.texts(star.getWindow().getDecorView()).contains("方块工坊新手礼包"));
        GiftModuleUtils.startGiftSearchActivity(app, "方块");
        Activity block = StandIn.started();
        assertTrue(shows(block, Arrays.asList("方块工坊新手礼包")));
        assertFalse(StandIn.texts(block.getWindow().getDecorView()).contains("星际远征新手礼包"));
    }

    @Test
    public void giftDetailShowsTheGiftAndClearsTheGiftPush() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(7, new android.app.Notification());
        notifications.notify(6, new android.app.Notification());
        GiftModuleUtils.startGiftDetailActivity(app, "2");
        Activity detail = StandIn.started();
        assertTrue(shows(detail, Arrays.asList("方块工坊新手礼包", "进入游戏后在设置-兑换码处输入")));
        // the gift push (7) goes, the VIP push (6) stays
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(shadowOf(notifications).getNotification(6) != null);
        GiftModuleUtils.startGiftDetailActivity(app, "3");
        Activity other = StandIn.started();
        assertTrue(shows(other, Arrays.asList("赛道狂飙新手礼包")));
    }

    @Test
    public void oneGamesGiftPageShowsTheGameAndItsGifts() throws Exception {
        GiftModuleUtils.startIsInstallGameActivity(app, "2", "方块工坊");
        Activity block = StandIn.started();
        assertTrue(String.valueOf(StandIn.texts(block.getWindow().getDecorView())),
                shows(block, Arrays.asList("方块工坊", "休闲游戏《方块工坊》", "方块工坊新手礼包")));
        GiftModuleUtils.startIsInstallGameActivity(app, "1", "星际远征");
        Activity star = StandIn.started();
        assertTrue(shows(star, Arrays.asList("星际远征", "星际远征新手礼包")));
        assertFalse(StandIn.texts(star.getWindow().getDecorView()).contains("方块工坊新手礼包"));
    }

    @Test
    public void recommendedGiftGamesOpenTheGamesGifts() throws Exception {
        GiftModuleUtils.startGiftRecommendGameListActivity(app);
        Activity list = StandIn.started();
        View root = list.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), shows(list, Arrays.asList("星际远征", "赛道狂飙", "1款礼包")));
        assertFalse(StandIn.texts(root).toString(), StandIn.texts(root).toString().contains("null"));
        assertTrue(StandIn.click(root, "赛道狂飙"));
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(IsInstallGameGiftActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("id"));
    }

    @Test
    public void myGiftsListTakenGiftsAndOpenOnTheAskedTab() throws Exception {
        login("player1", "secret1");
        GiftModuleUtils.startGiftDetailActivity(app, "4");
        Activity detail = StandIn.started();
        assertTrue(shows(detail, Arrays.asList("剑影江湖新手礼包")));
        assertTrue(StandIn.click(detail.getWindow().getDecorView(), "领取"));
        assertTrue(StandIn.waitFor(() -> clipboard().startsWith("GIFT-4-")));

        UserModuleUtils.startMyGiftActivity(app, 0);

        MyGiftActivity taken = (MyGiftActivity) StandIn.started();
        assertTrue(String.valueOf(StandIn.texts(taken.getWindow().getDecorView())), shows(taken, Arrays.asList("剑影江湖新手礼包")));
        // the booked tab, as the system message and the gift centre ask for it
        UserModuleUtils.startMyGiftActivity(app, 2);
        MyGiftActivity booked = (MyGiftActivity) StandIn.started();
        assertTrue(shows(booked, Arrays.asList(app.getString(R.string.text_gift_booked_toast))));
        android.support.v4.view.ViewPager pager = booked.findViewById(R.id.layout_viewpager);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void giftButtonTakesOrAmoysACodeOntoTheClipboardAfterLogin() throws Exception {
        GiftModuleUtils.startGiftDetailActivity(app, "3");
        Activity centre = StandIn.started();
        assertTrue(shows(centre, Arrays.asList("赛道狂飙新手礼包")));
        // not logged in: the login page opens and nothing is taken
        assertTrue(StandIn.click(centre.getWindow().getDecorView(), "领取"));
        assertTrue(shadowOf(centre).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        assertEquals("", clipboard());

        login("player1", "secret1");
        assertTrue(StandIn.click(centre.getWindow().getDecorView(), "领取"));
        assertTrue(StandIn.waitFor(() -> clipboard().startsWith("GIFT-3-")));
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("兑换码：" + clipboard()));

        GiftModuleUtils.startGiftDetailActivity(app, "5");

        Activity amoy = StandIn.started();
        assertTrue(shows(amoy, Arrays.asList("像素农场淘号礼包")));
        assertTrue(StandIn.click(amoy.getWindow().getDecorView(), app.getString(R.string.text_btn_for_code)));
        assertTrue(StandIn.waitFor(() -> clipboard().startsWith("GIFT-5-")));
    }

    @Test
    public void bookingAGiftTellsWhenItOpens() throws Exception {
        login("player6", "secret6");
        GiftModuleUtils.startGiftDetailActivity(app, "7");
        Activity detail = StandIn.started();
        assertTrue(shows(detail, Arrays.asList("三消乐园预约礼包")));
        assertTrue(StandIn.click(detail.getWindow().getDecorView(), app.getString(R.string.text_btn_booking)));
        // the time the gift opens (seed: the start of 2099), in the dialog's sentence
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .anyMatch(text -> text.matches("预约成功，礼包将于 (2098-12-31|2099-01-01) \\d{2}:\\d{2} 开放领取"))));
        // opened again, the gift's button shows the booking and offers no second one
        GiftModuleUtils.startGiftDetailActivity(app, "7");
        TextView button = StandIn.started().findViewById(R.id.layout_gift_operation);
        assertTrue(StandIn.waitFor(() -> app.getString(R.string.text_btn_booked).equals(button.getText().toString())));
    }

    @Test
    public void aPointsGiftIsRefusedWithTooFewPoints() throws Exception {
        login("player6", "secret6");
        GiftModuleUtils.startGiftDetailActivity(app, "6");
        Activity detail = StandIn.started();
        assertTrue(shows(detail, Arrays.asList("深海探险积分礼包", "50积分")));
        assertTrue(StandIn.click(detail.getWindow().getDecorView(), "50积分"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_sure).performClick();
        assertTrue(StandIn.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", clipboard());
    }
}
