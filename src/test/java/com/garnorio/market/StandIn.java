package com.garnorio.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.LoginTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helper: the stand-in market server (stubs/market-server) on a free port, and waiting on the main looper. */
public final class StandIn {

    private static Process process;
    private static String host;

    private StandIn() {
    }

    /** Starts the stand-in once per JVM and returns its address, http://127.0.0.1:port. */
    public static synchronized String start() throws Exception {
        if (host != null) {
            return host;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File log = new File("target/market-server.log");
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/market-server/MarketServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end || !process.isAlive()) {
                    throw new IllegalStateException("stand-in server did not start, see " + log, e);
                }
                Thread.sleep(200);
            }
        }
        host = "http://127.0.0.1:" + port;
        return host;
    }

    /** Runs the main looper until the condition holds; false after 20 s. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Runs the main looper for a while, letting network answers arrive. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** The texts of the shown TextViews under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Logs in through the app's own LoginTask (seed users player1/secret1, player2/secret2); true once answered. */
    public static boolean login(Context context, String account, String password) throws Exception {
        final boolean[] done = new boolean[1];
        new LoginTask(context, account, password, false, new NetworkCallback() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        }).execute();
        return waitFor(() -> done[0]);
    }

    /** The first shown view under root whose text is the given text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the shown view with that text (or its nearest clickable parent); false when none shows it. */
    public static boolean click(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view != null && view.performClick();
    }

    /** Creates and shows the activity the app started last (the intent its router or caller put), or null when none. */
    public static Activity started() throws Exception {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type, intent).setup().visible();
        if (!STARTED.isEmpty() && STARTED.get(0).get().getApplication() != RuntimeEnvironment.getApplication()) {
            // pages of an earlier test that did not close them
            STARTED.clear();
        }
        STARTED.add(controller);
        return controller.get();
    }

    private static final List<org.robolectric.android.controller.ActivityController<?>> STARTED = new ArrayList<>();

    /** Destroys the activities started() created, so their listeners leave the static managers. */
    public static void closeStarted() {
        for (org.robolectric.android.controller.ActivityController<?> controller : STARTED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a page that finished itself may refuse a step; it is gone either way
            }
        }
        STARTED.clear();
    }

    /** The stand-in's log lines of the calls to one API method so far, each "API <method> {form fields} -> <code>". */
    public static List<String> calls(String method) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(new File("target/market-server.log").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("API " + method + " ")) {
                out.add(line);
            }
        }
        return out;
    }
}
