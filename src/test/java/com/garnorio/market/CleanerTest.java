package com.garnorio.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.garnorio.market.app.clear.UserClearActivity;
import com.garnorio.market.app.clear.UserClearDoneActivity;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.yxxinglin.xzid5411.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone cleaner and the clean-done page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CleanerTest extends StandInTest {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        StandIn.grantStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the last clean of an earlier test (the time is kept for the whole process)
        Field last = UserClearActivity.class.getDeclaredField("lastCleanTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    @Test
    public void scanFindsThePackagesCleanDeletesThemAndTheDonePageRecommends() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File first = copy("game7", new File(dir, "match3.apk"));
        File second = copy("game10", new File(dir, "mecha.apk"));
        long size = first.length() + second.length();
        Activity activity = scanAndOpenThePackages();
        Button control = (Button) activity.findViewById(R.id.activity_user_clear_control_btn);
        View root = activity.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.texts(root).containsAll(Arrays.asList("三消乐园", "机甲风暴")));

        control.performClick();
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertFalse(first.exists());
        assertFalse(second.exists());
        Intent done = shadowOf(activity).peekNextStartedActivity();
        assertEquals(UserClearDoneActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(done.getLongExtra("EXTRA_NAME_CLEAR_SIZE", 0) >= size);

        // The clean-done page: the cleaned size and the recommended games
        Activity donePage = StandIn.started();
        View page = donePage.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(page)), StandIn.waitFor(() -> StandIn.texts(page).containsAll(Arrays.asList(
                "三消乐园", "机甲风暴"))));
        // opening the cleaner again right away goes straight to the done page
        UserModuleUtils.startUserClearActivity(app);
        Activity again = StandIn.started();
        assertTrue(again.isFinishing());
        assertEquals(UserClearDoneActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uncheckingAnItemLeavesItOutOfTheCleanedSize() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File kept = copy("game7", new File(dir, "match3.apk"));
        File cleaned = copy("game10", new File(dir, "mecha.apk"));
        long size = cleaned.length();
        Activity activity = scanAndOpenThePackages();
        Button control = (Button) activity.findViewById(R.id.activity_user_clear_control_btn);
        View root = activity.getWindow().getDecorView();
        // uncheck one of the two packages of the checked group with its checkbox
        View row = (View) StandIn.find(root, "三消乐园").getParent();
        row.findViewById(R.id.layout_user_clear_item_check).performClick();
        StandIn.settle(100);

        control.performClick();
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertTrue(kept.exists());
        assertFalse(cleaned.exists());
        Intent done = shadowOf(activity).peekNextStartedActivity();
        assertEquals(size, done.getLongExtra("EXTRA_NAME_CLEAR_SIZE", 0));
    }

    @Test
    public void stopEndsTheScanWithWhatWasFound() throws Exception {
        UserModuleUtils.startUserClearActivity(app);
        Activity activity = StandIn.started();
        Button control = (Button) activity.findViewById(R.id.activity_user_clear_control_btn);
        assertEquals("停止扫描", control.getText().toString());

        control.performClick();
        // the big-file group reports a second after the scans end
        assertTrue(String.valueOf(control.getText()), StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            return control.getText().toString().startsWith("清理");
        }));
        assertTrue(StandIn.texts(activity.getWindow().getDecorView()).contains("共发现:0B"));
    }

    /** Scans until the cleaner offers to clean, then opens the install packages' group; the cleaner page. */
    private Activity scanAndOpenThePackages() throws Exception {
        UserModuleUtils.startUserClearActivity(app);
        Activity activity = StandIn.started();
        Button control = (Button) activity.findViewById(R.id.activity_user_clear_control_btn);
        assertTrue(String.valueOf(control.getText()), StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            return control.getText().toString().startsWith("清理 ");
        }));
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.activity_user_clear_control_list);
        View group = (View) StandIn.find(activity.getWindow().getDecorView(), "安装包").getParent();
        list.performItemClick(group, list.getPositionForView(group), 0);
        StandIn.settle(100);
        return activity;
    }

    private static File copy(String game, File to) throws Exception {
        Files.copy(Paths.get("stubs/market-server/assets/files/" + game + ".apk"), to.toPath());
        return to;
    }
}
