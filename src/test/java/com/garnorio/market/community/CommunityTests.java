package com.garnorio.market.community;

import android.app.Activity;
import android.app.Application;

import com.garnorio.market.StandIn;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** Shared steps of the community tests: the stand-in, a logged-in user, the started screen, a request's answer. */
final class CommunityTests {

    private CommunityTests() {
    }

    /** The application pointed at the stand-in, logged in as the given seed user (null: no login is made). */
    static Application app(String account, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        if (account != null) {
            assertTrue(StandIn.login(app, account, password));
        }
        return app;
    }

    /** Builds and shows the activity the app started last, with the intent its caller put (StandIn.closeShown ends it). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T started() throws Exception {
        Activity activity = StandIn.started();
        assertTrue("no activity was started", activity != null);
        return (T) activity;
    }

    /** Builds one of the app's requests with the given callback, runs it against the stand-in, returns it answered. */
    static <R extends BaseRequest<?>> R answer(java.util.function.Function<NetworkCallback, R> build) throws Exception {
        final boolean[] done = new boolean[1];
        R request = build.apply(new NetworkCallback() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        request.execute();
        assertTrue(StandIn.waitFor(() -> done[0]));
        return request;
    }
}
