package com.garnorio.market;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garnorio.market.dialog.ShareDialog;
import com.garnorio.market.js.CCPlayJs;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.yxxinglin.xzid5411.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page in the app: loaded with the session header, its JS bridge sets and shows the share, closes. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @After
    public void tearDown() {
        StandIn.closeShown();
    }

    @Test
    public void pageGetsTheSessionAndItsScriptSharesAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String host = StandIn.start();
        ApiHostConfig.setHost(app, host);
        assertTrue(StandIn.login(app, "player1", "secret1"));

        HomeModuleUtils.startWebViewActivity(app, "福利中心", host + "/web/welfare");
        Activity page = StandIn.started();
        WebView web = page.findViewById(R.id.layout_webview);
        assertEquals(host + "/web/welfare", shadowOf(web).getLastLoadedUrl());
        String token = UserSessionManager.getInstance().getAuthToken();
        assertEquals(token, new JSONObject(shadowOf(web).getLastAdditionalHttpHeaders().get("X-Client-User"))
                .getString("authorization_token"));

        // the page's script, through the bridge the app hands it
        CCPlayJs script = (CCPlayJs) shadowOf(web).getJavascriptInterface("CcplayActivityJs");
        assertTrue(script.isLogin());
        assertEquals(token, script.getUserToken());

        // the share data adds the share button to the title bar; the script then shows the share choices
        ViewGroup menu = page.findViewById(R.id.ActionbarMenuLayout);
        assertEquals(0, menu.getChildCount());
        script.setShareData("福利中心", "每日签到送积分", host + "/files/cover_1.png", host + "/web/welfare?from=share", false);
        assertTrue(StandIn.waitFor(() -> menu.getChildCount() == 1));
        assertEquals(R.id.action_menu_share, ((ActionbarMenuImageView) menu.getChildAt(0)).getMenuItemId());
        script.showDlgShare();
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.dlg_share_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(host + "/web/welfare?from=share", clipboard.getText().toString());
        assertEquals("链接已复制！", ShadowToast.getTextOfLatestToast());

        assertFalse(page.isFinishing());
        script.closeWindow();
        assertTrue(StandIn.waitFor(page::isFinishing));
        UserSessionManager.getInstance().logout();
    }

    /** The bridge and the session header go to the app's own pages only: not to a page linked from it, nor to another site opened. */
    @Test
    public void anotherSitesPageGetsNoSessionAndOpensNoScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String host = StandIn.start();
        ApiHostConfig.setHost(app, host);
        assertTrue(StandIn.login(app, "player1", "secret1"));
        HomeModuleUtils.startWebViewActivity(app, "福利中心", host + "/web/welfare");
        WebView web = StandIn.started().findViewById(R.id.layout_webview);
        CCPlayJs script = (CCPlayJs) shadowOf(web).getJavascriptInterface("CcplayActivityJs");
        assertEquals(UserSessionManager.getInstance().getAuthToken(), script.getUserToken());

        // a link on the page leads to another site: the web view starts that page
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.example.com/news.html", null);
        assertEquals("", script.getUserToken());
        script.invokeActivity("{\"className\":\"HomeModuleUtils\",\"method\":\"startWebViewActivity\",\"values\":[\"福利中心\",\"" + host + "/web/welfare\"]}");
        StandIn.settle(100);
        assertNull(shadowOf(app).getNextStartedActivity());

        HomeModuleUtils.startWebViewActivity(app, "规则", "https://www.example.com/rules.html");
        WebView other = StandIn.started().findViewById(R.id.layout_webview);
        assertFalse(shadowOf(other).getLastAdditionalHttpHeaders().containsKey("X-Client-User"));
        UserSessionManager.getInstance().logout();
    }
}
