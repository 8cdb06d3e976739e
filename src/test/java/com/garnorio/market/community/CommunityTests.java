package com.garnorio.market.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garnorio.market.StandIn;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the community tests: the stand-in, a logged-in user, the started screen, a request's answer. */
final class CommunityTests {

    private CommunityTests() {
    }

    /** The application pointed at the stand-in, logged in as the given seed user (null: logged out). */
    static Application app(String account, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        if (account != null) {
            assertTrue(StandIn.login(app, account, password));
        }
        return app;
    }

    /** Builds and shows the activity the app started last, with the intent its caller put. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T started() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity was started", intent != null);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().visible();
        OPEN.add(controller);
        return (T) controller.get();
    }

    private static final java.util.List<ActivityController<? extends Activity>> OPEN = new java.util.ArrayList<>();

    /** Closes the pages the test opened, so the listeners they registered with static managers go too. */
    static void closeAll() {
        for (ActivityController<? extends Activity> controller : OPEN) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a page that already closed itself
            }
        }
        OPEN.clear();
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

    /** The last sms code the stand-in sent to the phone (from its log, as the user reads the message). */
    static String smsCode(String phone) throws java.io.IOException {
        String code = null;
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("target/market-server.log"))) {
            if (line.startsWith("sms code for " + phone + ": ")) {
                code = line.substring(line.lastIndexOf(' ') + 1).trim();
            }
        }
        return code;
    }
}
