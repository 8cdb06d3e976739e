package com.garnorio.market;

import android.app.Activity;
import android.view.View;

import com.garnorio.market.app.archive.MyArchiveGameActivity;
import com.garnorio.market.app.settings.SpeedUpActivity;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The helper tools and the speed-up list, against the stand-in (a tall screen: the tools header fills a small one). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HelperToolsTest extends StandInTest {

    @Test
    public void toolsShowTheSixToolsAndTheRecommendedOnesAndOpenThem() throws Exception {
        SettingsModuleUtils.startToolsActivity(app);
        Activity activity = StandIn.started();
        View root = activity.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(Arrays.asList(
                "存档备份", "录屏", "谷歌安装器", "游戏加速", "悬浮助手", "直播", "存档助手", "帧率显示"))));

        assertTrue(StandIn.click(root, "存档备份"));
        assertEquals(MyArchiveGameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StandIn.click(root, "游戏加速"));
        assertEquals(SpeedUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void speedUpListsTheGamesOfferedWithSpeedUp() throws Exception {
        FindModuleUtils.startSpeedUpActivity(app);
        View root = StandIn.started().getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(Arrays.asList(
                "赛道狂飙", "深海探险"))));
    }
}
