package com.garnorio.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.LoginTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Test helper: the stand-in market server (stubs/market-server) on a free port, and waiting on the main looper. */
public final class StandIn {

    private static Process process;
    private static String host;
    private static final List<ActivityController<? extends Activity>> SHOWN = new ArrayList<>();

    private StandIn() {
    }

    /**
     * Starts the stand-in once per JVM and returns its address, http://127.0.0.1:port. Every test begins here, so it
     * also drops what the host keeps from the test before (FileProvider's storage roots).
     */
    public static synchronized String start() throws Exception {
        forgetFileProviderRoots();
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

    /** Waits until the activity's window shows all the texts; false (the shown texts printed) after 20 s. */
    public static boolean shows(Activity page, String... texts) throws Exception {
        View root = page.getWindow().getDecorView();
        boolean shown = waitFor(() -> texts(root).containsAll(java.util.Arrays.asList(texts)));
        if (!shown) {
            System.out.println("shown: " + texts(root));
        }
        return shown;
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

    /** Runs one of the app's requests against the stand-in (its callback set here) and returns it answered: read its result and code from it. */
    public static <R extends BaseRequest<?>> R answer(R request) throws Exception {
        final boolean[] done = new boolean[1];
        request.setCallback(new NetworkCallback() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        request.execute();
        assertTrue(waitFor(() -> done[0]));
        return request;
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

    /** Creates and shows the activity of an intent, as the system starts it; closeShown() ends it. */
    public static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().visible();
        SHOWN.add(controller);
        return controller.get();
    }

    /** Creates and shows the activity the app started last (the intent its router or caller put), or null when none. */
    public static Activity started() throws Exception {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : show(intent);
    }

    /**
     * Ends the activities show(), started(), open() and openNext() opened, newest first, so the listeners they
     * registered leave the static managers.
     */
    public static void closeShown() {
        // dialogs still up go first and pending frames run (a window closed mid-frame loses its barrier)
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int i = SHOWN.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = SHOWN.get(i);
            // only this test's pages: an earlier test's page belongs to a looper that is gone
            if (controller.get().getApplication() == RuntimeEnvironment.getApplication() && !controller.get().isDestroyed()) {
                try {
                    controller.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // an activity that finished itself is already on its way out
                }
            }
        }
        SHOWN.clear();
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

    /** Runs a router call from the application and builds, shows and returns the activity it started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Runnable router) throws Exception {
        router.run();
        return (T) openNext(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds, shows and returns the activity that the given context (an activity or the application) started last,
     * waiting for it (an activity may be started once an answer arrives).
     */
    public static Activity openNext(Context from) throws Exception {
        Intent[] started = new Intent[1];
        if (!waitFor(() -> (started[0] = from instanceof Activity ? Shadows.shadowOf((Activity) from).getNextStartedActivity()
                : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            throw new AssertionError("no activity was started");
        }
        return show(started[0]);
    }

    /** The last sms code the stand-in sent to the phone (read from its log, as a user reads the message); null if none. */
    public static String smsCode(String phone) throws IOException {
        String code = null;
        for (String line : Files.readAllLines(Paths.get("target/market-server.log"), StandardCharsets.UTF_8)) {
            if (line.startsWith("sms code for " + phone + ": ")) {
                code = line.substring(line.lastIndexOf(' ') + 1).trim();
            }
        }
        return code;
    }

    /** The stand-in's log so far: one line "API <method> {form} -> <code>" per answered call, and the sms codes sent. */
    public static String log() throws IOException {
        return new String(Files.readAllBytes(Paths.get("target/market-server.log")), StandardCharsets.UTF_8);
    }

    /** Grants the app the storage permissions, as a user does when asked. */
    public static void grantStorage() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The device is connected to a network of this type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE). */
    public static void network(int type) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /**
     * Empties FileProvider's static cache of storage roots: it keeps the roots of the test that first handed out a
     * file (installer, camera), but each test has its own data directories, so a later test's files would match none.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }
}
