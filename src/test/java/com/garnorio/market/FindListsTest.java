package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.bean.category.GameTagBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.find.GameShareAdapter;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discover's lists: past quiz answers, games to share, activity rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class FindListsTest extends StandInTest.LoggedOut {

    @Test
    public void pastAnswersShowEachQuestionWithTheRightOptionInGreen() throws Exception {
        FindModuleUtils.startPastAnswerActivity(app);
        Activity answers = StandIn.started();
        View root = answers.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(Arrays.asList(
                "星际远征的主角叫什么？", "剑影江湖共有几个门派？"))));
        TextView first = (TextView) ((View) StandIn.find(root, "星际远征的主角叫什么？").getParent())
                .findViewById(R.id.item_past_answer_answer);
        Spanned answer = (Spanned) first.getText();
        int right = answer.toString().indexOf("林远");
        ForegroundColorSpan[] spans = answer.getSpans(right, right + 1, ForegroundColorSpan.class);
        assertEquals(app.getResources().getColor(R.color.common_green), spans[spans.length - 1].getForegroundColor());
        int wrong = answer.toString().indexOf("陈星");
        spans = answer.getSpans(wrong, wrong + 1, ForegroundColorSpan.class);
        assertTrue(spans[spans.length - 1].getForegroundColor() != app.getResources().getColor(R.color.common_green));
    }

    @Test
    public void gameShareListOpensTheShareDialogAfterLoginAndTheGameOnTap() throws Exception {
        assertTrue(StandIn.login(Robolectric.buildActivity(Activity.class).setup().get(), "player1", "secret1"));
        FindModuleUtils.startGameShareActivity(app);
        Activity share = StandIn.started();
        View root = share.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(Arrays.asList(
                "方块工坊", "评级：S级   奖励：20积分", "像素农场", "评级：A级   奖励：10积分"))));
        View row = (View) StandIn.find(root, "方块工坊").getParent();
        while (row.findViewById(R.id.item_game_share_btn) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.item_game_share_btn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StandIn.click(root, "像素农场"));
        Intent game = shadowOf(share).getNextStartedActivity();
        assertTrue(game.getComponent().getClassName().endsWith("GameDetailActivity"));
    }

    @Test
    public void gameShareRowsShowEachTagOnceWhenTheListIsBoundAgain() throws Exception {
        FindModuleUtils.startGameShareActivity(app);
        Activity share = StandIn.started();
        View root = share.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).contains("方块工坊")));
        GameShareAdapter list = (GameShareAdapter) ((CustomRecyclerView) share.findViewById(R.id.layout_recycleview)).getInnerAdapter();
        EntityGameDetailBean first = list.getDataList().get(0);
        for (String name : new String[]{"热门网游", "腾讯游戏"}) {
            GameTagBean tag = new GameTagBean();
            tag.name = name;
            first.mTagBeans.add(tag);
        }
        // the rows are bound again, as after a refresh of the list
        for (int i = 0; i < 2; i++) {
            list.notifyDataSetChanged();
            StandIn.settle(200);
        }
        View row = (View) StandIn.find(root, "方块工坊").getParent();
        assertEquals(Arrays.asList("热门网游", "腾讯游戏"), StandIn.texts(row.findViewById(R.id.item_game_share_tags)));
    }

    @Test
    public void activityRowsShowTheirStateAndOpenTheirLink() throws Exception {
        HomeModuleUtils.startActivityListActivity(app);
        Activity list = StandIn.started();
        View root = list.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(Arrays.asList(
                "签到领积分", "新游预约", "进行中"))));
        // an in-app link opens the web page, another link the browser
        assertTrue(StandIn.click(root, "新游预约"));
        Intent page = shadowOf(list).getNextStartedActivity();
        assertTrue(page.getComponent().getClassName().endsWith("WebViewActivity"));
        assertTrue(page.getStringExtra("url").endsWith("/web/welfare#ccplay_client_link_in"));
        assertTrue(StandIn.click(root, "签到领积分"));
        Intent browser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/web/welfare"));
    }
}
