package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garnorio.market.app.h5.EgretActivity;
import com.garnorio.market.app.h5.GM996Activity;
import com.garnorio.market.app.h5.GameH5ListActivity;
import com.garnorio.market.app.h5.PayWebActivity;
import com.garnorio.market.countdown.PayStatisticsManager;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 games: the list, search, the games I played, an Egret game page, the GM backstage, the pay page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class H5GamesTest extends StandInTest.LoggedOut {

    /** Shows the activity with the extras (closed after the test, so its listeners leave the static managers). */
    private <A extends Activity> A start(Class<A> type, Intent extras) throws Exception {
        return type.cast(StandIn.show(extras.setClass(app, type)));
    }

    private WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page the activity's web view loads, fetched as the device's browser engine would: {status, body}. */
    private String[] loadPage(Activity activity) throws Exception {
        ShadowLooper.idleMainLooper();
        String url = shadowOf(webView(activity.getWindow().getDecorView())).getLastLoadedUrl();
        assertNotNull(url);
        // the engine sends non-ASCII characters percent-encoded
        HttpURLConnection connection = (HttpURLConnection) new URL(new java.net.URI(url).toASCIIString()).openConnection();
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return new String[]{String.valueOf(status), body.toString(StandardCharsets.UTF_8.name()), url};
    }

    /** Plays a game from its list row (the row shows its player count): the Egret page the row opens is loaded. */
    private String[] play(Activity list, String players) throws Exception {
        assertTrue(StandIn.click(list.getWindow().getDecorView(), players));
        Intent game = shadowOf(list).getNextStartedActivity();
        assertEquals(EgretActivity.class.getName(), game.getComponent().getClassName());
        return loadPage(StandIn.show(game));
    }

    @Test
    public void gameListShowsTheGamesALoginTipAndWhatTheUserJustPlayed() throws Exception {
        GameH5ListActivity guest = start(GameH5ListActivity.class, new Intent());
        View root = guest.getWindow().getDecorView();
        // the tabs load their own lists: the strip hides once the page's list has come and finds no user
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(Arrays.asList(
                "小游戏1", "1024人在玩", "小游戏2", "登录后查看最近在玩的小游戏")) && !StandIn.texts(root).contains("最近在玩")));

        // a user whose plays (and game subscriptions, which the page's scripts are told of) no other test changes
        login("player14", "secret14");
        GameH5ListActivity list = start(GameH5ListActivity.class, new Intent());
        View page = list.getWindow().getDecorView();
        // the login tip goes once the page's list has come and it asks for the played games
        assertTrue(StandIn.waitFor(() -> StandIn.texts(page).contains("小游戏3")
                && !StandIn.texts(page).contains("登录后查看最近在玩的小游戏")));
        // player14 has played nothing yet: the strip hides once the played list has come
        assertTrue(StandIn.waitFor(() -> !StandIn.texts(page).contains("最近在玩")));
        // the game just opened heads the "I played" strip
        assertEquals("200", play(list, "256人在玩")[0]);
        View strip = list.findViewById(R.id.activity_find_h5_user_play_content_layout);
        assertTrue(String.valueOf(StandIn.texts(page)), StandIn.waitFor(() -> StandIn.texts(page).contains("最近在玩")
                && StandIn.texts(strip).indexOf("小游戏3") == 0));
    }

    @Test
    public void searchFindsGamesByNameAndARowNeedsLogin() throws Exception {
        GameModuleUtils.startGameH5SearchActivity(app, "小游戏2");
        Activity search = StandIn.started();
        View root = search.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).contains("512人在玩")));
        assertFalse(StandIn.texts(root).contains("1024人在玩"));
        // not logged in: a row opens the login page, not the game
        assertTrue(StandIn.click(root, "512人在玩"));
        assertTrue(shadowOf(search).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));

        GameModuleUtils.startGameH5SearchActivity(app, "小游戏1");

        Activity other = StandIn.started();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(other.getWindow().getDecorView()).contains("1024人在玩")));
    }

    @Test
    public void gamesIPlayedListsOnlyTheGamesThisUserOpened() throws Exception {
        login("player13", "secret13");
        GameH5ListActivity list = start(GameH5ListActivity.class, new Intent());
        assertTrue(StandIn.waitFor(() -> StandIn.texts(list.getWindow().getDecorView()).contains("小游戏1")));
        play(list, "1024人在玩");
        play(list, "512人在玩");
        GameModuleUtils.startGameH5UserPlayActivity(app);
        Activity played = StandIn.started();
        View root = played.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(Arrays.asList("小游戏1", "小游戏2"))));
        assertFalse(StandIn.texts(root).contains("小游戏3"));
    }

    @Test
    public void egretPageIsSignedWithTheGamesSecret() throws Exception {
        login("player13", "secret13");
        GameH5ListActivity list = start(GameH5ListActivity.class, new Intent());
        assertTrue(StandIn.waitFor(() -> StandIn.texts(list.getWindow().getDecorView()).contains("小游戏2")));
        String[] first = play(list, "1024人在玩");
        assertEquals(first[2], "200", first[0]);
        assertTrue(first[1].contains("小游戏1"));
        String[] second = play(list, "512人在玩");
        assertEquals("200", second[0]);
        // the server checks the sign: a changed time no longer matches it
        String forged = second[2].replaceAll("time=(\\d+)", "time=1");
        HttpURLConnection connection = (HttpURLConnection) new URL(new java.net.URI(forged).toASCIIString()).openConnection();
        assertEquals(403, connection.getResponseCode());
    }

    @Test
    public void gmBackstageLoadsTheGamesBackstageAddress() throws Exception {
        GM996Activity backstage = start(GM996Activity.class, new Intent().putExtra("id", "7"));
        ShadowLooper.idleMainLooper();
        assertEquals(host + "/web/gmBackstage?id=7", shadowOf(webView(backstage.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void payPageBackCountsAsACancelledDeal() throws Exception {
        List<Integer> results = new ArrayList<>();
        com.garnorio.market.utils.pay.PayInfoCallback listener = results::add;
        PayStatisticsManager.getInstance().addListener(listener);
        try {
            String url = StandIn.start() + "/web/order_notice";
            PayWebActivity pay = start(PayWebActivity.class, new Intent().putExtra("title", "支付").putExtra("url", url));
            assertEquals(url, loadPage(pay)[2]);
            pay.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertEquals(Arrays.asList(203), results);
            assertTrue(pay.isFinishing());
        } finally {
            PayStatisticsManager.getInstance().removeListener(listener);
        }
    }
}
