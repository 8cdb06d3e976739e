package com.garnorio.market;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pages of the base list fragment: a list asks for its first page again after an action on a row,
 * answers that are a list come as a page, data handed to a page the pager has not made yet.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListPagesTest {

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> started(Application app) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    @Test
    public void pastAnswersPageListsThePastQuestions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        FindModuleUtils.startPastAnswerActivity(app);
        ActivityController<Activity> page = started(app).setup().visible();
        View root = page.get().getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(
                Arrays.asList("星际远征的主角叫什么？", "剑影江湖共有几个门派？"))));
        page.destroy();
    }

    @Test
    public void plateAnswerArrivingBeforeItsPagesAreMadeStillShowsThePlatesPosts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        String[][] plates = {{"1", "综合讨论", "大家最近在玩什么？"}, {"2", "攻略心得", "星际远征开局攻略"}};
        for (String[] plate : plates) {
            EntityCommunityPlateItemBean bean = new EntityCommunityPlateItemBean();
            bean.sectionId = plate[0];
            bean.sectionName = plate[1];
            CommunityModuleUtils.startCommunityPlateDetailActivity(app, bean, 0);
            // not shown yet: the pager lays out (and makes its pages) only once the window is visible
            ActivityController<Activity> controller = started(app).create().start().postCreate(null).resume();
            View root = controller.get().getWindow().getDecorView();
            StandIn.settle(1500);
            controller.visible();
            assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).contains(plate[2])));
            controller.destroy();
        }
    }

    /** How often the stand-in has answered a call of this method so far (it prints each call). */
    private static long calls(String method) throws IOException {
        return Files.readAllLines(Paths.get("target/market-server.log"), StandardCharsets.UTF_8).stream()
                .filter(line -> line.startsWith("API " + method + " ")).count();
    }

    @Test
    public void pointShopListAsksForItsFirstPageAgainAfterAnExchange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        assertTrue(StandIn.login(app, "player1", "secret1"));
        FindModuleUtils.startPointShopActivity(app);
        ActivityController<Activity> page = started(app).setup().visible();
        View root = page.get().getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.find(root, "礼包兑换码") != null));
        long lists = calls("v3.pointsGood.list");
        long exchanges = calls("v3.pointsGood.exchange");

        View row = StandIn.find(root, "礼包兑换码");
        while (row.findViewById(R.id.layout_point_shop_good_item_exchange) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.layout_point_shop_good_item_exchange).performClick();
        assertTrue(StandIn.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "兑换"));
        // whatever the exchange answers, the list then asks for its first page again
        assertTrue(StandIn.waitFor(() -> calls("v3.pointsGood.exchange") > exchanges && calls("v3.pointsGood.list") > lists));
        page.destroy();
    }

    @Test
    public void pagerPageSelectsTheTabItOpensOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        FindModuleUtils.startRankingActivity(app);
        ActivityController<Activity> page = started(app).setup().visible();
        View root = page.get().getWindow().getDecorView();
        // page 0 is the total ranking: its tab is selected and its rule shows
        assertTrue(root.findViewById(R.id.tab_total_rank).isSelected());
        assertTrue(StandIn.texts(root).contains(app.getString(R.string.text_rank_total_rule)));
        root.findViewById(R.id.tab_active_rank).performClick();
        assertTrue(root.findViewById(R.id.tab_active_rank).isSelected());
        assertTrue(StandIn.texts(root).contains(app.getString(R.string.text_rank_week_rule)));
        page.destroy();
    }
}
