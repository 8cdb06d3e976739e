package com.garnorio.market.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garnorio.market.StandIn;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.user.UserSessionManager;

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

    private static final java.util.List<Activity> STARTED = new java.util.ArrayList<>();

    /** Builds and shows the activity the app started last, with the intent its caller put (closeAll ends it). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T started() throws Exception {
        Activity activity = StandIn.started();
        assertTrue("no activity was started", activity != null);
        STARTED.add(activity);
        return (T) activity;
    }

    /**
     * Finishes the pages the test started, then ends them (the post pages leave the comment record manager only in
     * finish(), so a page left behind would still hear the next test's comments), and logs the user out.
     */
    static void closeAll() {
        for (Activity activity : STARTED) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        STARTED.clear();
        StandIn.closeShown();
        UserSessionManager.getInstance().logout();
    }

    /** Another app that handles the intent, as a device has one (a camera, a file picker): the host has none. */
    static void installHandler(Application app, Intent intent, String packageName) {
        android.content.pm.ResolveInfo handler = new android.content.pm.ResolveInfo();
        handler.activityInfo = new android.content.pm.ActivityInfo();
        handler.activityInfo.packageName = packageName;
        handler.activityInfo.name = packageName + ".Main";
        handler.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        handler.activityInfo.applicationInfo.packageName = packageName;
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }
}
