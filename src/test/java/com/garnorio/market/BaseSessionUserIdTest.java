package com.garnorio.market;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garnorio.market.fragment.UserFragment;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.user.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Login keeps the user's id as the session's device id (shown as the user's ID); logout clears it. */
@RunWith(RobolectricTestRunner.class)
public class BaseSessionUserIdTest {

    @Test
    public void userTabShowsTheLoggedInUsersIdAndLogoutClearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup().visible();
        FragmentActivity activity = host.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new UserFragment()).commitNow();
        View root = activity.getWindow().getDecorView();

        assertTrue(StandIn.login(activity, "player2", "secret2"));
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).contains("ID：2")));

        UserSessionManager.getInstance().logout();
        assertEquals("", UserSessionManager.getInstance().getDeviceId());
        UserSessionManager.getInstance().init(app);
        assertEquals("", UserSessionManager.getInstance().getDeviceId());

        assertTrue(StandIn.login(activity, "player1", "secret1"));
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).contains("ID：1")));
        UserSessionManager.getInstance().init(app);
        assertEquals("1", UserSessionManager.getInstance().getDeviceId());
        host.destroy();
    }
}
