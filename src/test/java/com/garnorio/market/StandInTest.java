package com.garnorio.market;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.user.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests against the stand-in: each test has the application pointed at it, and the pages it showed
 * (StandIn.show, started, open) are closed after it. LoggedOut tests also start and end logged out.
 */
public abstract class StandInTest {

    protected Application app;
    /** The stand-in's address, http://127.0.0.1:port. */
    protected String host;
    /** Packages the test installed: the app's package cache outlives the test. */
    private final List<String> installed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host = StandIn.start();
        ApiHostConfig.setHost(app, host);
    }

    @After
    public void tearDown() throws Exception {
        StandIn.closeShown();
        for (String packageName : installed) {
            PackageInfoUtils.getInstance().removePackage(packageName);
        }
    }

    /** Installs a package as the system would (the host has none); it leaves the app's package cache after the test. */
    protected void install(PackageInfo info) {
        shadowOf(app.getPackageManager()).installPackage(info);
        installed.add(info.packageName);
    }

    /** Logs in as a seed user through the app's own LoginTask and asserts it was answered. */
    protected void login(String account, String password) throws Exception {
        assertTrue(StandIn.login(app, account, password));
    }

    /** Tests that start logged out (an earlier test may have left a session) and log out again after. */
    public abstract static class LoggedOut extends StandInTest {

        @Before
        @Override
        public void setUp() throws Exception {
            super.setUp();
            UserSessionManager.getInstance().logout();
        }

        @After
        @Override
        public void tearDown() throws Exception {
            super.tearDown();
            UserSessionManager.getInstance().logout();
        }
    }
}
