package com.garnorio.market;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;

import com.garnorio.market.app.MainActivity;
import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.game.GameDetailActivity;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages as the push SDK hands them to MyReceiver: the tray notice, its tap, the unread dot. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends StandInTest {

    private NotificationManager manager;

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    @Override
    public void tearDown() throws Exception {
        super.tearDown();
        UserSessionManager.getInstance().logout();
    }

    private void push(String action, String title, String data, String pageData) throws Exception {
        JSONObject message = new JSONObject().put("action", action).put("title", title)
                .put("contentMsg", title + "，点击查看").put("data", data).put("pageData", pageData);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message.toString()).putExtra(JPushInterface.EXTRA_MSG_ID, "m1"));
        StandIn.settle(100);
    }

    /** Taps the tray notice with the given id; returns the activity that tap started. */
    private Intent tap(int id) throws Exception {
        Notification notification = shadowOf(manager).getNotification(id);
        notification.contentIntent.send();
        StandIn.settle(100);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void gameAndLinkPushesShowNoticesThatOpenTheirPages() throws Exception {
        push("action_game", "新游上线", "星际远征", "1");
        assertEquals("新游上线", shadowOf(shadowOf(manager).getNotification(9)).getContentTitle().toString());
        Intent game = tap(9);
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1", game.getStringExtra("id"));

        push("common_link", "福利活动", "", host + "/web/welfare");
        Intent link = tap(17);
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(host + "/web/welfare", link.getStringExtra("url"));
    }

    @Test
    public void systemLinkPushJumpsToItsLinkOnlyForALoggedInUser() throws Exception {
        // user pushes show nothing to a logged-out user
        push("common_jump_to_sys_link", "系统通知", "福利中心", host + "/web/welfare#ccplay_client_link_in");
        assertNull(shadowOf(manager).getNotification(22));

        login("player1", "secret1");
        push("common_jump_to_sys_link", "系统通知", "福利中心", host + "/web/welfare#ccplay_client_link_in");
        Intent page = tap(22);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("福利中心", page.getStringExtra("title"));
        assertEquals(host + "/web/welfare#ccplay_client_link_in", page.getStringExtra("url"));

        push("common_jump_to_sys_link", "系统通知", "外部活动", "https://example.com/event");
        Intent browser = tap(22);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/event", browser.getDataString());
    }

    @Test
    public void unreadPushPutsADotOnTheUserTabUntilMessagesAreRead() throws Exception {
        Activity main = StandIn.show(new Intent(app, MainActivity.class));
        View userTab = main.findViewById(R.id.layout_tab_user);
        readMessages();
        assertFalse(hasDot(userTab));

        push("common_msg", "公告", "", "");
        assertTrue(StandIn.waitFor(() -> hasDot(userTab)));

        readMessages();
        assertTrue(StandIn.waitFor(() -> !hasDot(userTab)));
    }

    /** Opens the message centre, which marks this device's messages read, and leaves it. */
    private void readMessages() throws Exception {
        UserModuleUtils.startMyMsgActivity(app, 0, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<? extends Activity> centre = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        StandIn.settle(200);
        centre.pause().stop().destroy();
    }

    /** Whether the tab draws NoticeTabView's red dot. */
    private static boolean hasDot(View tab) {
        Canvas canvas = new Canvas();
        tab.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        return drawn.hasDrawnCircle()
                && drawn.getDrawnCircle(0).paint.getColor() == tab.getResources().getColor(R.color.common_basic_red);
    }
}
