package com.garnorio.market;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.garnorio.market.app.CommonTitleFragmentActivity;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.startactivity.FindModuleUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/** The generic page that hosts a titled fragment (A8): the fragment named in the intent, with the intent's extras. */
@RunWith(RobolectricTestRunner.class)
public class TitlePageTest {

    @After
    public void tearDown() {
        StandIn.closeShown();
    }

    @Test
    public void hostsTheNamedFragmentWithItsTitleAndTheIntentExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());

        FindModuleUtils.startPointsTaskActivity(app);
        Activity tasks = StandIn.started();
        assertTrue(tasks instanceof CommonTitleFragmentActivity);
        View taskRoot = tasks.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(taskRoot)), StandIn.waitFor(() -> StandIn.texts(taskRoot).containsAll(
                Arrays.asList("赚积分", "方块工坊", "坦克大战"))));

        FindModuleUtils.startGoodsDetailActivity(app, "2");
        View good = StandIn.started().getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(good)), StandIn.waitFor(() -> StandIn.texts(good).contains("礼包兑换码")));
    }
}
