package com.garnorio.market;

import android.app.Activity;
import android.view.View;

import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points tasks: the earning apps, the new-user task, sign rows and the other tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PointsTaskTest extends StandInTest.LoggedOut {

    /** The task row (a list item) that shows this title. */
    private View row(View root, String title) {
        View view = StandIn.find(root, title);
        while (view.findViewById(R.id.txt_sign_btn) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void loggedOutTheTasksShowTheEarningAppsAndNoNewUserTask() throws Exception {
        FindModuleUtils.startPointsTaskActivity(app);
        Activity tasks = StandIn.started();
        View root = tasks.getWindow().getDecorView();
        List<String> expected = Arrays.asList("方块工坊", "像素农场", "福利任务", "每日签到", "发表游戏评论");
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(expected)));
        assertFalse(StandIn.texts(root).contains("新手任务"));
    }

    @Test
    public void loggedInTheNewUserTaskShowsItsRewardAndSigningMarksTheDayDone() throws Exception {
        assertTrue(StandIn.login(Robolectric.buildActivity(Activity.class).setup().get(), "player13", "secret13"));
        FindModuleUtils.startPointsTaskActivity(app);
        Activity tasks = StandIn.started();
        View root = tasks.getWindow().getDecorView();
        // the new-user task from the server, not the layout's placeholder (积分 +100, 经验 +5)
        List<String> expected = Arrays.asList("新手任务", "积分 +50", "经验 +10", "未完成", "发表帖子", "未完成 (0/3)");
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(expected)));
        assertFalse(StandIn.texts(root).contains("积分 +100"));

        View daily = row(root, "每日签到");
        assertTrue(StandIn.texts(daily).contains("签到"));
        daily.findViewById(R.id.txt_sign_btn).performClick();
        // signed today (or already before): the row is done, the week counts the day (the list redraws on the next frame)
        assertTrue(StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return StandIn.texts(row(root, "每日签到")).contains("已完成");
        }));
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.texts(row(root, "每周签到")).contains("未完成 (1/7)"));

        // the server counts the sign: the page opened again shows the day done
        FindModuleUtils.startPointsTaskActivity(app);
        Activity again = StandIn.started();
        View reopened = again.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.find(reopened, "每日签到") != null
                && StandIn.texts(row(reopened, "每日签到")).contains("已完成")));
    }

    @Test
    public void newUserTaskDialogTellsTheTaskAndOpensMyInfo() throws Exception {
        login("player15", "secret15");
        FindModuleUtils.startPointsTaskActivity(app);
        Activity tasks = StandIn.started();
        View root = tasks.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("积分 +50")));
        tasks.findViewById(R.id.layout_point_task_header_item_new).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(dialog)), StandIn.texts(dialog).containsAll(Arrays.asList(
                app.getString(R.string.dlg_point_task_new_user_title), app.getString(R.string.dlg_point_task_new_user_content))));
        assertTrue(StandIn.click(dialog, app.getString(R.string.dlg_point_task_new_user_go)));
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("MyInfoActivity"));
    }
}
