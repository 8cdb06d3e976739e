package com.garnorio.market;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.app.game.GameBtRebateActivity;
import com.garnorio.market.app.game.GameBtRebateSearchActivity;
import com.garnorio.market.app.game.GameDetailActivity;
import com.garnorio.market.app.game.subscribe.WeChatOAActivity;
import com.garnorio.market.app.h5.GameH5ListActivity;
import com.garnorio.market.app.user.MyGameSubscribeActivity;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wish, subscribe, rebate and the other services. */
@RunWith(RobolectricTestRunner.class)
public class GameServiceScreensTest extends GameScreens {

    /** The items of a list the stand-in answers for the logged-in user, as JSON. */
    private JSONArray list(String method) throws Exception {
        BaseRequest<JSONObject> request = new BaseRequest<JSONObject>(app) {
            {
                putParam("size", 100);
            }

            @Override
            protected String getMethod() {
                return method;
            }
        };
        return StandIn.answer(request).getResult().getJSONArray("list");
    }

    @Test
    public void wishIsSentWithItsKindAndThanked() throws Exception {
        login("player1", "secret1");
        for (Object[] wish : new Object[][]{{true, "破解版战舰"}, {false, "星球农场"}}) {
            Activity page = StandIn.open(() -> GameModuleUtils.startGameCrackWishActivity(app, (Boolean) wish[0]));
            EditText name = page.findViewById(R.id.fragment_game_crack_wish_game_name);
            EditText content = page.findViewById(R.id.fragment_game_crack_wish_content);
            page.findViewById(R.id.fragment_game_crack_wish_content_commit).performClick();
            assertEquals("游戏名称不能为空", ShadowToast.getTextOfLatestToast());
            name.setText((String) wish[1]);
            content.setText("希望尽快上架");
            page.findViewById(R.id.fragment_game_crack_wish_content_commit).performClick();
            assertTrue(StandIn.waitFor(page::isFinishing));
            assertEquals("许愿成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        }
        JSONArray wishes = list("v3.gameWish.list");
        String stored = wishes.toString();
        assertTrue(stored, stored.contains("破解版战舰") && stored.contains("\"type\":\"crack\"") && stored.contains("\"type\":\"search\""));
    }

    @Test
    public void subscribePageListsComingGamesAndSubscribesOne() throws Exception {
        login("player2", "secret2");
        Activity page = StandIn.open(() -> GameModuleUtils.startGameSubscribeActivity(app));
        GameScreens.shows(page, "游戏预约", "星海前哨", "预约");
        ViewPager tabs = page.findViewById(R.id.layout_viewpager);
        tabs.setCurrentItem(1);
        tabs.setCurrentItem(2);
        GameScreens.shows(page, "星际远征", "剑影江湖");
        tabs.setCurrentItem(0);
        assertTrue(StandIn.click(page.getWindow().getDecorView(), "预约"));
        View dialog = GameScreens.dialog().getWindow().getDecorView();
        assertTrue(StandIn.click(dialog, "提交"));
        GameScreens.shows(page, "已预约");
        // my subscriptions list it
        ((com.garnorio.market.app.base.BaseActionbarActivity) page).onMenuItemClick(R.id.action_menu_my_subscribe);
        Activity mine = StandIn.openNext(page);
        assertTrue(mine instanceof MyGameSubscribeActivity);
        GameScreens.shows(mine, "星海前哨");
    }

    @Test
    public void weChatAccountPageOpensFromTheSubscribeDialogAndCopiesTheAccount() throws Exception {
        login("player1", "secret1");
        GameDetailActivity detail = StandIn.open(() -> GameModuleUtils.startGameDetailActivity(app, "", "15"));
        GameScreens.shows(detail, "预约");
        assertTrue(StandIn.click(detail.getWindow().getDecorView(), "预约"));
        GameScreens.dialog().findViewById(R.id.dlg_sure).performClick();
        Activity account = StandIn.openNext(detail);
        assertTrue(account instanceof WeChatOAActivity);
        assertEquals("15", account.getIntent().getStringExtra("id"));
        GameScreens.shows(account, "关注微信公众号");
        account.findViewById(R.id.activity_wecaht_oa_copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例乐园", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void rebateFormFromTheDetailIsCheckedAndSentWithTheGame() throws Exception {
        login("player1", "secret1");
        GameDetailActivity detail = StandIn.open(() -> GameModuleUtils.startGameDetailActivity(app, "", "3"));
        assertTrue(StandIn.waitFor(() -> detail.findViewById(R.id.fragment_game_detail_bt_rebate_icon) != null
                && detail.findViewById(R.id.fragment_game_detail_bt_rebate_icon).isShown()));
        detail.findViewById(R.id.fragment_game_detail_bt_rebate_icon).performClick();
        Activity form = StandIn.openNext(detail);
        assertTrue(form instanceof GameBtRebateActivity);
        GameScreens.shows(form, "赛道狂飙");
        form.findViewById(R.id.fragment_game_bt_rebate_submit).performClick();
        assertEquals("请输入角色名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.fragment_game_bt_rebate_user_name)).setText("车神");
        ((EditText) form.findViewById(R.id.fragment_game_bt_rebate_user_id)).setText("R1001");
        ((EditText) form.findViewById(R.id.fragment_game_bt_rebate_server)).setText("一区");
        ((EditText) form.findViewById(R.id.fragment_game_bt_rebate_cc_account)).setText("player1");
        ((EditText) form.findViewById(R.id.fragment_game_bt_rebate_contact)).setText("12345");
        form.findViewById(R.id.fragment_game_bt_rebate_submit).performClick();
        assertTrue(StandIn.waitFor(form::isFinishing));
        assertEquals("返利申请已提交", ShadowToast.getTextOfLatestToast());
        String stored = list("v3.btRebate.list").toString();
        assertTrue(stored, stored.contains("\"appId\":\"3\"") && stored.contains("12345(QQ)"));

        // the picker offers the BT games and hands the chosen one to the form
        Activity another = StandIn.open(() -> GameModuleUtils.startGameBtRebateActivity(app, "", "", 0));
        another.findViewById(R.id.fragment_game_bt_rebate_game_name).performClick();
        Activity picker = StandIn.openNext(another);
        assertTrue(picker instanceof GameBtRebateSearchActivity);
        GameScreens.shows(picker, "深海探险");
        assertTrue(StandIn.click(picker.getWindow().getDecorView(), "深海探险"));
        GameScreens.shows(another, "深海探险");
    }

    @Test
    public void h5GamesListTheGames() throws Exception {
        Activity h5 = StandIn.show(new Intent(app, GameH5ListActivity.class));
        GameScreens.shows(h5, "小游戏1");
    }

    @Test
    public void commentWallListsTheCommentsAndItsUsers() throws Exception {
        Activity wall = StandIn.open(() -> GameModuleUtils.startGameCommentWallActivity(app));
        GameScreens.scrolledPast(wall.getWindow().getDecorView(), "画面很棒，玩法有深度", "武侠味很足，打击感好");
    }

    @Test
    public void helperToolsListTheAssistantTools() throws Exception {
        Activity tools = StandIn.open(() -> SettingsModuleUtils.startToolsActivity(app));
        GameScreens.shows(tools, "实用工具");
        GameScreens.scrolledPast(tools.getWindow().getDecorView(), "存档助手", "帧率显示");
    }

    @Test
    public void feedbackChatShowsTheSentMessagesAndSendsTheirType() throws Exception {
        login("player1", "secret1");
        Activity chat = StandIn.open(() -> SettingsModuleUtils.startFeedbackActivity(app));
        GameScreens.shows(chat, "意见反馈", "闪退");
        chat.findViewById(R.id.activity_user_feedback_commit).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        for (String message : new String[]{"打开游戏就闪退", "第二个问题：下载很慢"}) {
            ((EditText) chat.findViewById(R.id.activity_user_feedback_content)).setText(message);
            chat.findViewById(R.id.activity_user_feedback_commit).performClick();
            GameScreens.shows(chat, message);
        }
        String stored = list("v3.feedback.list").toString();
        assertTrue(stored, stored.contains("打开游戏就闪退") && stored.contains("\"type\":\"1\""));
    }
}
