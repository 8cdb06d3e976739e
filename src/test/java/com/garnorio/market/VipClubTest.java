package com.garnorio.market;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import com.garnorio.market.app.find.VIPActivity;
import com.garnorio.market.app.find.VIPCustomServiceActivity;
import com.garnorio.market.app.find.VIPGiftActivity;
import com.garnorio.market.app.find.VIPGiftTakeDetailActivity;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.widget.find.VipMyPrivilegeIntegralGetLayout;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP club: home, privilege rows, level intro, customer service, VIP gifts, their delivery form and take records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class VipClubTest extends StandInTest.LoggedOut {

    private VIPActivity openClub() throws Exception {
        FindModuleUtils.startVIPActivity(app);
        VIPActivity club = (VIPActivity) StandIn.started();
        View root = club.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("身份标识")));
        return club;
    }

    /** The privilege row that shows this title. */
    private VipMyPrivilegeIntegralGetLayout row(Activity club, String title) {
        ViewParent parent = StandIn.find(club.getWindow().getDecorView(), title).getParent();
        while (!(parent instanceof VipMyPrivilegeIntegralGetLayout)) {
            parent = parent.getParent();
        }
        return (VipMyPrivilegeIntegralGetLayout) parent;
    }

    private List<String> dialogTexts() {
        return StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void clubHomeShowsTheMemberAndOwnedPrivilegesBeforeTheOthers() throws Exception {
        login("player1", "secret1");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(5, new android.app.Notification());
        VIPActivity club = openClub();
        View root = club.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(
                Arrays.asList("玩家一", "60/100", "每周积分", "专属客服", "生日礼包", "周边礼品"))));
        List<String> texts = StandIn.texts(root);
        // owned rows first; the VIP2 row last, with its required level
        assertTrue(texts.indexOf("周边礼品") < texts.indexOf("身份标识"));
        assertTrue(texts.indexOf("VIP2") > texts.indexOf("身份标识"));
        // the birthday push is cleared when the page shows
        assertEquals(0, shadowOf(notifications).size());

        login("player2", "secret2");
        VIPActivity other = openClub();
        View guest = other.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(guest)), StandIn.waitFor(() -> StandIn.texts(guest).containsAll(
                Arrays.asList("玩家二", "VIP1", "VIP2"))));
    }

    @Test
    public void privilegeRowsTakeWeeklyPointsOnceTakeTheBirthdayGiftAndOpenTheirPages() throws Exception {
        login("player1", "secret1");
        VIPActivity club = openClub();
        View take = row(club, "每周积分").findViewById(R.id.layout_vip_integral_get);
        assertEquals("领取", ((android.widget.TextView) take).getText().toString());
        take.performClick();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(row(club, "每周积分")).contains("已领取")));
        // a second take this week is refused by the server
        take.performClick();
        assertTrue(StandIn.waitFor(() -> "本周已领取".equals(ShadowToast.getTextOfLatestToast())));
        VIPActivity again = openClub();
        assertTrue(StandIn.texts(row(again, "每周积分")).contains("已领取"));

        // player1's birthday is this month: the gift is taken once a year
        row(again, "生日礼包").performClick();
        assertTrue(StandIn.waitFor(() -> dialogTexts().contains("生日礼包领取成功")));
        ShadowDialog.getLatestDialog().dismiss();
        row(again, "生日礼包").performClick();
        assertTrue(String.valueOf(dialogTexts()), StandIn.waitFor(() -> dialogTexts().containsAll(Arrays.asList("今年的生日礼包已经领过了，如有疑问请联系会员客服",
                "QQ：800005678"))));

        row(again, "专属客服").performClick();
        assertEquals(VIPCustomServiceActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        row(again, "周边礼品").performClick();
        assertEquals(VIPGiftActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void levelIntroShowsEachLevelsRange() throws Exception {
        FindModuleUtils.startVIPIntroActivity(app);
        Activity intro = StandIn.started();
        View root = intro.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(
                Arrays.asList("VIP1", "累计充值 100 元", "VIP3", "累计充值 2000 元"))));
    }

    @Test
    public void customServiceCopiesTelephoneAndQq() throws Exception {
        login("player1", "secret1");
        FindModuleUtils.startVIPCoustomServiceActivity(app);
        Activity service = StandIn.started();
        View root = service.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(
                Arrays.asList("客服电话：400-000-0000", "客服QQ：800005678"))));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        service.findViewById(R.id.activity_vip_custom_tel_btn).performClick();
        assertEquals("400-000-0000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        service.findViewById(R.id.activity_vip_custom_qq_btn).performClick();
        assertEquals("800005678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void vipGiftsOpenTheDeliveryFormOrSayWhyNot() throws Exception {
        login("player1", "secret1");
        FindModuleUtils.startVIPPointShopActivity(app);
        VIPGiftActivity gifts = (VIPGiftActivity) StandIn.started();
        View root = gifts.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(
                Arrays.asList("会员纪念T恤", "定制鼠标垫", "限量版手办"))));
        // a VIP3 gift for a VIP1, a gift already taken
        clickTake(root, "限量版手办");
        assertTrue(StandIn.waitFor(() -> "仅限VIP3及以上会员领取".equals(ShadowToast.getTextOfLatestToast())));
        clickTake(root, "会员纪念T恤");
        assertTrue(StandIn.waitFor(() -> "已领取过该礼品".equals(ShadowToast.getTextOfLatestToast())));
        // one in stock opens its delivery form
        clickTake(root, "定制鼠标垫");
        Intent form = waitForStarted(gifts);
        assertEquals(VIPGiftTakeDetailActivity.class.getName(), form.getComponent().getClassName());
        Activity detail = StandIn.show(form);
        assertTrue(StandIn.texts(detail.getWindow().getDecorView()).contains("定制鼠标垫"));
    }

    @Test
    public void deliveryFormChecksTheAddressAndStoresTheTake() throws Exception {
        login("player1", "secret1");
        FindModuleUtils.startVIPPointShopActivity(app);
        VIPGiftActivity gifts = (VIPGiftActivity) StandIn.started();
        View root = gifts.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("会员定制徽章")));
        clickTake(root, "会员定制徽章");
        Activity form = StandIn.show(waitForStarted(gifts));
        ((EditText) form.findViewById(R.id.layout_exchange_take_name)).setText("");
        form.findViewById(R.id.layout_exchange_btn).performClick();
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.layout_exchange_take_name)).setText("李四");
        ((EditText) form.findViewById(R.id.layout_exchange_take_address)).setText("上海市浦东新区世纪大道100号");
        ((EditText) form.findViewById(R.id.layout_exchange_take_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.layout_exchange_take_post_code)).setText("200120");
        ((EditText) form.findViewById(R.id.layout_exchange_take_qq)).setText("12345678");
        form.findViewById(R.id.layout_exchange_btn).performClick();
        assertTrue(StandIn.waitFor(form::isFinishing));

        FindModuleUtils.startVIPAmbitusTakeNotesActivity(app);

        Activity notes = StandIn.started();
        View list = notes.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(list)), StandIn.waitFor(() -> StandIn.texts(list).containsAll(
                Arrays.asList("会员定制徽章", "状态：待发货"))));
    }

    @Test
    public void takeRecordsListTheMembersTakesUnderTheirTakeTime() throws Exception {
        login("player1", "secret1");
        FindModuleUtils.startVIPAmbitusTakeNotesActivity(app);
        Activity notes = StandIn.started();
        View root = notes.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(
                Arrays.asList("会员纪念T恤", "数量：1", "状态：已发货"))));
        assertTrue(StandIn.texts(root).toString().contains("领取时间：2023-11-1"));
        assertFalse(StandIn.texts(root).toString().contains("有效期"));

        login("player2", "secret2");
        FindModuleUtils.startVIPAmbitusTakeNotesActivity(app);
        Activity none = StandIn.started();
        View empty = none.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(empty)), StandIn.waitFor(() -> StandIn.texts(empty).contains("暂无领取记录")));
        assertFalse(StandIn.texts(empty).contains("会员纪念T恤"));
    }

    /** Taps the take button in the row of the gift with this name. */
    private void clickTake(View root, String name) {
        View view = StandIn.find(root, name);
        assertNotNull(name, view);
        View rowView = view;
        while (rowView.findViewById(R.id.layout_point_shop_good_item_exchange) == null) {
            rowView = (View) rowView.getParent();
        }
        rowView.findViewById(R.id.layout_point_shop_good_item_exchange).performClick();
    }

    private Intent waitForStarted(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        assertTrue(StandIn.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null));
        return started[0];
    }
}
