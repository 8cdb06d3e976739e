package com.garnorio.market.network;

import android.app.Application;

import com.garnorio.market.StandIn;
import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.protocol.user.LoginTask;
import com.garnorio.market.network.protocols.user.info.UserInfoRequest;
import com.garnorio.market.network.request.category.list.CategoryAppListRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The network core (BaseRequest, PageRequest, ApiHostConfig, the session header) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {

    private Application app;

    /** Records what a request's callback was outcome; failureCode stays null unless onFailure ran. */
    private static class Outcome extends NetworkCallback {
        ResponseData<?> success;
        Integer failureCode;
        String failureMessage;
        boolean finished;

        @Override
        public void onSuccess(Object data) {
            success = (ResponseData<?>) data;
        }

        @Override
        public void onFailure(int code, String msg) {
            failureCode = code;
            failureMessage = msg;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    private static Outcome run(BaseRequest<?> request, Outcome outcome) throws Exception {
        request.execute();
        assertTrue("no answer", StandIn.waitFor(() -> outcome.finished));
        return outcome;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
    }

    @After
    public void tearDown() throws Exception {
        UserSessionManager.getInstance().logout();
        ApiHostConfig.setHost(app, StandIn.start());
    }

    @Test
    public void pagedListParsesThePageIntoBeansAndReportsThePageCount() throws Exception {
        Outcome outcome = new Outcome();
        // 15 seed apps, 5 a page sorted by id: page 3 holds apps 11 to 15, of 3 pages
        run(new CategoryAppListRequest(app, null, null, null, null, "id", 3, 5, outcome), outcome);
        assertNull(outcome.failureCode);
        GameListPageBean page = (GameListPageBean) outcome.success.data;
        assertEquals(3, page.total);
        assertEquals(5, page.list.size());
        EntitySimpleAppInfoBean first = (EntitySimpleAppInfoBean) page.list.get(0);
        assertEquals(11, first.appId);
        assertEquals("节奏达人", first.title);
        assertEquals("com.example.game.rhythm", first.pkg);
        assertEquals(12, ((EntitySimpleAppInfoBean) page.list.get(1)).appId);
        assertEquals(page.list, page.content.list);
    }

    @Test
    public void serverFailureCodeReachesOnFailureAndLeavesTheSessionLoggedOut() throws Exception {
        Outcome outcome = new Outcome();
        run(new LoginTask(app, "player1", "wrong", false, outcome), outcome);
        assertNull(outcome.success);
        assertEquals(Integer.valueOf(1002), outcome.failureCode);
        assertEquals("账号或密码错误", outcome.failureMessage);
        assertFalse(UserSessionManager.getInstance().isLogin());
    }

    @Test
    public void unreachableHostGivesTheTransportErrorCode() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ApiHostConfig.setHost(app, "http://127.0.0.1:" + port);
        Outcome outcome = new Outcome();
        run(new CategoryAppListRequest(app, null, null, null, null, null, 1, 5, outcome), outcome);
        assertNull(outcome.success);
        assertEquals(Integer.valueOf(BaseRequest.CODE_NETWORK_ERROR), outcome.failureCode);
    }

    @Test
    public void loginStoresTheSessionAndLaterRequestsCarryTheUsersToken() throws Exception {
        Outcome before = new Outcome();
        run(new UserInfoRequest(app, before), before);
        assertEquals(Integer.valueOf(1001), before.failureCode);

        Outcome login = new Outcome();
        run(new LoginTask(app, "player1", "secret1", false, login), login);
        assertNull(login.failureCode);
        assertTrue(UserSessionManager.getInstance().isLogin());

        Outcome info = new Outcome();
        run(new UserInfoRequest(app, info), info);
        assertNull(info.failureCode);
        assertEquals("player1", ((JSONObject) info.success.data).optString("userName"));
    }
}
