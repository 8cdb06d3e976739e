package com.garnorio.market;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.startactivity.GameModuleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BaseActivity runs initFragment and initActionbar before the page's initData: the game comment page
 * makes its list in initFragment and hands it the game of its intent in initData.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseHookOrderTest {

    @Test
    @SuppressWarnings("unchecked")
    public void gameCommentPageListsTheCommentsOfTheGameItWasOpenedFor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        GameModuleUtils.startGameDetailWallhopCommentActivity(app, "1", "101", 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().visible();
        View root = page.get().getWindow().getDecorView();

        // the title set in initData, on the action bar made by initActionbar; the rows of game 1's two comments
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(
                Arrays.asList("玩家评论（2）", "画面很棒，玩法有深度", "有点难上手"))));
        page.destroy();
    }
}
