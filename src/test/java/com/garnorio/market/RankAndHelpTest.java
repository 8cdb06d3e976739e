package com.garnorio.market;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garnorio.market.app.find.AppHelperActivity;
import com.garnorio.market.app.find.AppHelperDetailActivity;
import com.garnorio.market.app.find.AuthActivity;
import com.garnorio.market.js.CCPlayJs;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ranking, request auth, app help and an app help page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class RankAndHelpTest extends StandInTest.LoggedOut {

    private boolean shows(View root, List<String> texts) throws Exception {
        return StandIn.waitFor(() -> StandIn.texts(root).containsAll(texts));
    }

    /** Taps the action bar item that carries this menu id. */
    private boolean clickMenu(View view, int menuId) {
        if (view instanceof ActionbarMenuItem && ((ActionbarMenuItem) view).getMenuItemId() == menuId && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickMenu(((ViewGroup) view).getChildAt(i), menuId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The page's script calls the client as the help page would (the host's WebView runs no script). */
    private CCPlayJs pageScript(Activity activity) {
        WebView web = findWebView(activity.getWindow().getDecorView());
        assertNotNull(web);
        return (CCPlayJs) shadowOf(web).getJavascriptInterface("CcplayActivityJs");
    }

    private WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rankingListsUsersByExperienceAndByThisWeeksActivity() throws Exception {
        FindModuleUtils.startRankingActivity(app);
        Activity rank = StandIn.started();
        View root = rank.getWindow().getDecorView();
        ViewPager pager = rank.findViewById(R.id.layout_viewpager);
        // the total ranking first: player1 has more experience
        List<String> total = Arrays.asList("总榜按用户累计经验值排名", "玩家一", "经验值：860", "玩家二", "经验值：240");
        assertTrue(String.valueOf(StandIn.texts(root)), shows(pager.getChildAt(0), Arrays.asList("玩家一", "经验值：860")));
        assertTrue(shows(root, total));
        List<String> totalRows = StandIn.texts(root);
        assertTrue(totalRows.indexOf("玩家一") < totalRows.indexOf("玩家二"));

        assertTrue(StandIn.click(root, "周榜"));
        assertTrue(String.valueOf(StandIn.texts(root)), shows(root, Arrays.asList("周榜按用户本周的发帖与精华排名",
                "本周：30    精华：1", "本周：12    精华：3")));
        List<String> weekRows = StandIn.texts(root);
        assertTrue(weekRows.indexOf("本周：30    精华：1") < weekRows.indexOf("本周：12    精华：3"));
    }

    @Test
    public void requestAuthNeedsLoginThenShowsWhatToSendAndCopiesTheQq() throws Exception {
        FindModuleUtils.startRankingActivity(app);
        Activity rank = StandIn.started();
        assertTrue(clickMenu(rank.getWindow().getDecorView(), R.id.action_menu_register));
        assertTrue(shadowOf(rank).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));

        login("player1", "secret1");
        assertTrue(clickMenu(rank.getWindow().getDecorView(), R.id.action_menu_register));
        Intent authIntent = shadowOf(rank).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), authIntent.getComponent().getClassName());
        Activity auth = StandIn.show(authIntent);
        View root = auth.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), shows(root, Arrays.asList("原创游戏视频作者", "游戏攻略作者",
                "提交认证资料后，客服会在三个工作日内审核", "客服QQ：800001234")));
        assertTrue(StandIn.click(root, "复制"));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800001234", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void appHelpLoadsTheHelpPageAndItsMenuOpensFeedback() throws Exception {
        FindModuleUtils.startAppHelperActivity(app);
        AppHelperActivity help = (AppHelperActivity) StandIn.started();
        View root = help.getWindow().getDecorView();
        assertTrue(shows(root, Arrays.asList("应用帮助", "去反馈")));
        assertEquals(ApiHostConfig.getAppHelperUrl(), shadowOf(findWebView(root)).getLastLoadedUrl());
        assertTrue(StandIn.click(root, "去反馈"));
        assertTrue(shadowOf(help).getNextStartedActivity().getComponent().getClassName().endsWith("FeedbackActivity"));
        // the page's own share item shares, it does not open feedback
        pageScript(help).setShareData("使用帮助", "常见问题", "", ApiHostConfig.getAppHelperUrl(), false);
        assertTrue(StandIn.waitFor(() -> clickMenu(root, R.id.action_menu_share)));
        Intent next = shadowOf(help).getNextStartedActivity();
        assertTrue(next == null || !next.getComponent().getClassName().endsWith("FeedbackActivity"));
    }

    @Test
    public void helpPageEntryOpensTheGamesHelpWithItsIconMenu() throws Exception {
        FindModuleUtils.startAppHelperActivity(app);
        AppHelperActivity help = (AppHelperActivity) StandIn.started();
        String host = StandIn.start();
        // the help page's link for a game, as the page calls it
        pageScript(help).startAppHelpDetail("方块工坊攻略", host + "/web/tool", host + "/files/icon_yellow.png", "2", "方块工坊");
        Intent intent = shadowOf(help).getNextStartedActivity();
        assertEquals(AppHelperDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = StandIn.show(intent);
        View root = detail.getWindow().getDecorView();
        assertTrue(shows(root, Arrays.asList("方块工坊攻略")));
        assertEquals(host + "/web/tool", shadowOf(findWebView(root)).getLastLoadedUrl());
        // the game's icon opens its detail page
        assertTrue(clickMenu(root, -1));
        Intent game = shadowOf(detail).getNextStartedActivity();
        assertTrue(game.getComponent().getClassName().endsWith("GameDetailActivity"));
        assertEquals("2", game.getStringExtra("id") != null ? game.getStringExtra("id") : game.getStringExtra("app_id"));

        // a page without a game shows no game icon
        pageScript(help).startAppHelpDetail("下载问题", host + "/web/tool", host + "/files/icon_gray.png", "0", "");
        Activity plain = StandIn.show(shadowOf(help).getNextStartedActivity());
        assertTrue(shows(plain.getWindow().getDecorView(), Arrays.asList("下载问题")));
        assertTrue(!clickMenu(plain.getWindow().getDecorView(), -1));
        assertNull(shadowOf(plain).getNextStartedActivity());
    }
}
