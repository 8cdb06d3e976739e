package com.garnorio.market.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.StandIn;
import com.garnorio.market.StandInTest;
import com.garnorio.market.utils.push.PushMessageBean;
import com.garnorio.market.db.PushMessageDbUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, notice routing, zones and follows/fans, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserSocialTest extends StandInTest {

    /** The first shown view with the id under root (lists repeat ids), or null. */
    private static View shown(View root, int id) {
        if (!root.isShown()) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = shown(((android.view.ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with the id in the closest enclosing page of the view. */
    private static View nearest(View from, int id) {
        View found = null;
        while (found == null && from.getParent() instanceof View) {
            from = (View) from.getParent();
            found = shown(from, id);
        }
        return found;
    }

    /** The reply button in the list row that shows the text. */
    private static View replyButtonOfRow(View root, String text) {
        View row = StandIn.find(root, text);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return shown(row, R.id.fragment_user_reply_to_me_item_info_btn);
    }

    /** My replies and replies to me come from the stand-in; replying to one names its author in the input. */
    @Test
    public void messagesListRepliesBothWaysAndReplyNamesTheAuthor() throws Exception {
        login("player12", "secret12");
        Activity messages = StandIn.open(() -> UserModuleUtils.startMyMsgActivity(app, 2));
        assertTrue(StandIn.shows(messages, "我也在玩星际远征，一起组队吧！", "原贴：大家最近在玩什么？"));
        View root = messages.getWindow().getDecorView();
        View toMe = replyButtonOfRow(root, "我也在玩星际远征，一起组队吧！");
        toMe.performClick();
        EditText input = (EditText) nearest(toMe, R.id.fragment_reply_content);
        assertTrue(String.valueOf(input.getText()), String.valueOf(input.getText()).startsWith("回复 玩家十:"));

        // in my own replies, replying again names the one I replied to
        Activity mine = StandIn.open(() -> UserModuleUtils.startMyMsgActivity(app, 1));
        assertTrue(StandIn.shows(mine, "多看看攻略就好了", "星际远征"));
        View myRoot = mine.getWindow().getDecorView();
        View byMe = replyButtonOfRow(myRoot, "多看看攻略就好了");
        byMe.performClick();
        String again = String.valueOf(((EditText) nearest(byMe, R.id.fragment_reply_content)).getText());
        assertTrue(again, again.startsWith("回复 玩家十:"));
    }

    /** A notice in the local message list opens the screen its action names. */
    @Test
    public void systemNoticesOpenTheirScreens() throws Exception {
        login("player2", "secret2");
        PushMessageBean coupon = new PushMessageBean();
        coupon.action = "action_coupon_will_expire";
        coupon.title = "代金券即将过期";
        coupon.content = "你有1张代金券即将过期";
        PushMessageDbUtils.save(app, coupon);
        PushMessageBean gift = new PushMessageBean();
        gift.action = "action_gift_reserve";
        gift.title = "预约的礼包已开放";
        gift.content = "快去领取吧";
        PushMessageDbUtils.save(app, gift);

        Activity messages = StandIn.open(() -> UserModuleUtils.startMyMsgActivity(app, 0));
        assertTrue(StandIn.shows(messages, "代金券即将过期", "预约的礼包已开放"));
        assertTrue(StandIn.click(messages.getWindow().getDecorView(), "代金券即将过期"));
        assertEquals("com.garnorio.market.app.user.wallet.MyWalletCouponActivity",
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StandIn.click(messages.getWindow().getDecorView(), "预约的礼包已开放"));
        assertEquals("com.garnorio.market.app.user.MyGiftActivity",
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }

    /** A link notice whose push carried no target: tapping it opens nothing and the list stays. */
    @Test
    public void linkNoticeWithoutTargetOpensNothingWhenTapped() throws Exception {
        login("player2", "secret2");
        JSONObject link = new JSONObject().put("action", "common_link").put("title", "福利活动")
                .put("contentMsg", "福利活动，点击查看").put("pageData", host + "/web/welfare");
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, link.toString()));
        Activity messages = StandIn.open(() -> UserModuleUtils.startMyMsgActivity(app, 0));
        assertTrue(StandIn.shows(messages, "福利活动"));
        // as on a device: a link that no app handles is refused
        shadowOf(app).checkActivities(true);
        assertTrue(StandIn.click(messages.getWindow().getDecorView(), "福利活动"));
        assertNull(shadowOf(messages).getNextStartedActivity());
        assertFalse(messages.isFinishing());
    }

    /** Another user's zone offers "关注"; following toasts success, turns the button and counts a fan; the own zone has no button. */
    @Test
    public void zoneFollowsAnotherUserAndHidesTheButtonOnTheOwnZone() throws Exception {
        login("player5", "secret5");
        Activity own = StandIn.open(() -> UserModuleUtils.startMyZoneActivity(app, "5"));
        assertTrue(StandIn.shows(own, "玩家五"));
        assertFalse(own.findViewById(R.id.activity_my_zone_attention).isShown());

        Activity zone = StandIn.open(() -> UserModuleUtils.startMyZoneActivity(app, "3"));
        assertTrue(StandIn.shows(zone, "玩家三", "关注"));
        View follow = zone.findViewById(R.id.activity_my_zone_attention);
        follow.performClick();
        assertTrue(StandIn.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandIn.shows(zone, "取消关注"));
        Activity again = StandIn.open(() -> UserModuleUtils.startMyZoneActivity(app, "3"));
        assertTrue(StandIn.shows(again, "玩家三", "取消关注", "1"));

        // a zone lists the user's game comments
        Activity commenter = StandIn.open(() -> UserModuleUtils.startMyZoneActivity(app, "1"));
        assertTrue(StandIn.shows(commenter, "玩家一", "画面很棒，玩法有深度"));

        // another user's zone also takes a complaint about them
        again.findViewById(R.id.activity_my_zone_complaint_ta).performClick();
        assertTrue(StandIn.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报Ta"));
        assertTrue(StandIn.waitFor(() -> app.getString(R.string.text_zone_complaint_ta_success).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandIn.log().contains("API v3.userReport.add {userId=3,"));
    }

    /** The own zone: the cover is picked from the album, cropped and uploaded; the stand-in keeps it for the zone. */
    @Test
    public void ownZoneCoverIsUploadedAndKept() throws Exception {
        StandIn.grantStorage();
        login("player2", "secret2");
        Activity zone = StandIn.open(() -> UserModuleUtils.startMyZoneActivity(app, "2"));
        assertTrue(StandIn.shows(zone, "玩家二"));
        zone.findViewById(R.id.activity_my_zone_header_cover).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_photo_album).performClick();
        android.content.Intent pick = shadowOf(zone).getNextStartedActivity();
        java.io.File picture = new java.io.File(app.getCacheDir(), "cover.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(60, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(zone).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        android.content.Intent crop = shadowOf(zone).getNextStartedActivity();
        java.io.File cropped = new java.io.File(((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cropped)) {
            android.graphics.Bitmap.createBitmap(54, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(zone).receiveResult(crop, Activity.RESULT_OK, new android.content.Intent());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(StandIn.waitFor(() -> app.getString(R.string.toast_update_user_cover_success).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandIn.waitFor(() -> StandIn.log().contains("API v3.user.setting {cover=" + StandIn.start() + "/uploads/")));
    }

    /** A follow made in one page reaches every other page showing that user (the attention notice). */
    @Test
    public void followNoticeTurnsTheButtonOnOtherPages() throws Exception {
        login("player9", "secret9");
        Activity first = StandIn.open(() -> UserModuleUtils.startMyZoneActivity(app, "8"));
        Activity second = StandIn.open(() -> UserModuleUtils.startMyZoneActivity(app, "8"));
        assertTrue(StandIn.shows(first, "玩家八", "关注"));
        assertTrue(StandIn.shows(second, "玩家八", "关注"));
        second.findViewById(R.id.activity_my_zone_attention).performClick();
        assertTrue(StandIn.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandIn.shows(first, "取消关注"));
    }

    /** A user's fans and follows list the users by name, for oneself (empty id) and for another user. */
    @Test
    public void fansAndFollowsListUsersByName() throws Exception {
        login("player2", "secret2");
        Activity fans = StandIn.open(() -> UserModuleUtils.startMyFansActivity(app, "1"));
        assertTrue(StandIn.shows(fans, "TA的粉丝", "玩家二"));
        Activity follows = StandIn.open(() -> UserModuleUtils.startMyAttentionActivity(app, ""));
        assertTrue(StandIn.shows(follows, "我的关注", "玩家一"));
        UserSessionManager.getInstance().logout();
        login("player1", "secret1");
        Activity none = StandIn.open(() -> UserModuleUtils.startMyAttentionActivity(app, ""));
        assertTrue(StandIn.shows(none, "还没有关注任何人"));
    }
}
