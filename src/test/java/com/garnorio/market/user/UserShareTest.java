package com.garnorio.market.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.market.StandIn;
import com.garnorio.market.StandInTest;
import com.garnorio.market.countdown.PayStatisticsManager;
import com.garnorio.market.dialog.ShareDialog;
import com.garnorio.market.utils.pay.PayInfoCallback;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.tauth.Tencent;
import com.yxxinglin.xzid5411.R;
import com.yxxinglin.xzid5411.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing from a page and the QQ/WeChat/Weibo managers' callbacks reaching the app. */
@RunWith(RobolectricTestRunner.class)
public class UserShareTest extends StandInTest {

    private static boolean toast(String text) throws Exception {
        return StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View shareMenu(View root) {
        if (root instanceof ActionbarMenuImageView) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shareMenu(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog openShareDialog(Activity detail) throws Exception {
        View root = detail.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> shareMenu(root) != null));
        shareMenu(root).performClick();
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /** From a game's page, Weibo and QQ report they are not there, a QQ answer counts as shared and is reported, the link is copied. */
    @Test
    public void shareFromAGamePage() throws Exception {
        Activity detail = StandIn.open(() -> GameModuleUtils.startGameDetailActivity(app, "赛道狂飙", "3"));
        openShareDialog(detail).findViewById(R.id.dlg_share_weibo).performClick();
        assertTrue(toast("分享失败"));
        openShareDialog(detail).findViewById(R.id.dlg_share_qq).performClick();
        assertTrue(toast("分享失败"));

        // QQ hands back its answer as an activity result
        ShadowToast.reset();
        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(detail, Tencent.REQUEST_QQ_SHARE, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertTrue(toast("分享成功"));
        assertTrue(StandIn.waitFor(() -> StandIn.log().contains("API v3.share.add {itemId=3, task=0} -> 0")));

        openShareDialog(detail).findViewById(R.id.dlg_share_copy_url).performClick();
        assertTrue(toast("链接已复制！"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()).length() > 0);
    }

    /** WeChat's pay answer comes back through its callback page to the app, which reports it unpaid. */
    @Test
    public void weChatAnswerReachesTheAppThroughItsCallbackPage() throws Exception {
        final int[] result = new int[1];
        PayInfoCallback listener = code -> result[0] = code;
        PayStatisticsManager.getInstance().addListener(listener);
        try {
            Intent answer = new Intent(app, WXPayEntryActivity.class)
                    .putExtra("_wxapi_command_type", PayReq.TYPE)
                    .putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
            Activity page = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
            assertTrue(page.isFinishing());
            assertTrue(StandIn.waitFor(() -> result[0] != 0));
            assertEquals(202, result[0]);
        } finally {
            PayStatisticsManager.getInstance().removeListener(listener);
        }
    }
}
