package com.garnorio.market;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Base of the game screens' tests: a StandInTest that also ends the user's subscription marks after each
 * test, with helpers that wait for what a screen shows.
 */
public abstract class GameScreens extends StandInTest {

    @After
    @Override
    public void tearDown() throws Exception {
        super.tearDown();
        // the user's subscription marks end with the test's session, as a logout ends them
        com.garnorio.market.utils.GameSubscribeManager.getInstance().onLogout();
    }

    /** Points the app's host setting at a free local port that nothing listens on: the market cannot be reached. */
    void unreachable() throws Exception {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            com.garnorio.market.network.ApiHostConfig.setHost(app, "http://127.0.0.1:" + socket.getLocalPort());
        }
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

    /** Taps 收藏 on a game's page and gives the collection sheet it opens. */
    static View collectionSheet(Activity game) throws Exception {
        shows(game, "收藏");
        if (!StandIn.click(game.getWindow().getDecorView(), "收藏")) {
            throw new AssertionError("no 收藏 to tap");
        }
        return dialog().getWindow().getDecorView();
    }

    /** From a game's collection sheet, makes a set (公开 checked when open) through 新建合集 and waits until it holds the game. */
    static void createSet(View sheet, String name, boolean open) throws Exception {
        sheet.findViewById(R.id.dlg_game_detail_collection_add_set_layout).performClick();
        Dialog create = dialog();
        ((EditText) create.findViewById(R.id.dlg_game_detail_create_set_name)).setText(name);
        ((CheckBox) create.findViewById(R.id.dlg_game_detail_create_set_flag)).setChecked(open);
        create.findViewById(R.id.dlg_sure).performClick();
        if (!StandIn.waitFor(() -> ("已加入合集“" + name + "”").equals(ShadowToast.getTextOfLatestToast()))) {
            throw new AssertionError("the set was not made: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
