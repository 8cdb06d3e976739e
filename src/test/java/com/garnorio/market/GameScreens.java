package com.garnorio.market;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garnorio.market.network.ApiHostConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Helper of the game screens' tests (area 2): opens what a router starts and waits for what a screen shows. */
final class GameScreens {

    /** The activities opened here, closed again after each test as leaving the screens would. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private GameScreens() {
    }

    /** Points the app at the stand-in; returns the application. */
    static Application standIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        return app;
    }

    /** Runs a router call from the application and builds, shows and returns the activity it started. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A open(Runnable router) throws Exception {
        router.run();
        return (A) next(RuntimeEnvironment.getApplication());
    }

    /** Builds, shows and returns the activity that the given context (an activity or the application) started last. */
    static Activity next(Object from) throws Exception {
        Intent[] started = new Intent[1];
        // an activity may be started once an answer arrives
        if (!StandIn.waitFor(() -> (started[0] = from instanceof Activity ? Shadows.shadowOf((Activity) from).getNextStartedActivity()
                : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            throw new AssertionError("no activity was started");
        }
        return build(started[0]);
    }

    /** Builds, shows and returns the activity of a started intent. */
    static Activity build(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().visible();
        OPENED.add(controller);
        return controller.get();
    }

    /** Closes (pauses, stops, destroys) the activities opened since the last call, newest first. */
    static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // an activity that finished itself is already on its way out
            }
        }
        OPENED.clear();
        // the user's subscription marks end with the test's session, as a logout ends them
        com.garnorio.market.utils.GameSubscribeManager.getInstance().onLogout();
    }

    /** Waits until the view shows all the texts; the shown texts in the failure message. */
    static void shows(View root, String... texts) throws Exception {
        List<String> wanted = Arrays.asList(texts);
        if (!StandIn.waitFor(() -> StandIn.texts(root).containsAll(wanted))) {
            throw new AssertionError("expected " + wanted + " in " + StandIn.texts(root));
        }
    }

    /** Waits until the activity's window shows all the texts. */
    static void shows(Activity activity, String... texts) throws Exception {
        shows(activity.getWindow().getDecorView(), texts);
    }

    /** Waits until some text shown under the view contains the part. */
    static void showsPart(View root, String part) throws Exception {
        if (!StandIn.waitFor(() -> StandIn.texts(root).stream().anyMatch(t -> t.contains(part)))) {
            throw new AssertionError("expected a text with " + part + " in " + StandIn.texts(root));
        }
    }

    /** Waits until the texts have been shown, scrolling the lists under the view down a little at each look. */
    static void scrolledPast(View root, String... texts) throws Exception {
        java.util.Set<String> seen = new java.util.HashSet<>();
        List<String> wanted = Arrays.asList(texts);
        if (!StandIn.waitFor(() -> {
            seen.addAll(StandIn.texts(root));
            scroll(root);
            return seen.containsAll(wanted);
        })) {
            throw new AssertionError("expected " + wanted + " in " + seen);
        }
    }

    private static void scroll(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView && view.isShown()) {
            view.scrollBy(0, 150);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                scroll(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Waits until no dialog shows any more (a sending dialog closes when its answer has been handled). */
    static void settled() throws Exception {
        if (!StandIn.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing())) {
            throw new AssertionError("a dialog stays open");
        }
    }

    /** The dialog shown last, once some dialog shows. */
    static Dialog dialog() throws Exception {
        if (!StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())) {
            throw new AssertionError("no dialog shows");
        }
        return ShadowDialog.getLatestDialog();
    }
}
