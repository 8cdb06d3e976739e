package com.garnorio.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.archive.ArchiveDetailActivity;
import com.garnorio.market.bean.archive.ArchiveBean;
import com.garnorio.market.bean.archive.ArchiveItemBean;
import com.garnorio.market.network.protocols.archive.ArchiveListRequest;
import com.garnorio.market.utils.startactivity.ArchiveModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My archive games, the archive detail, the archive button, the archive info dialog, the upload and
 * ArchiveManager, against the stand-in. The game's archive program (com.game.ba.CacheActivity) is played
 * here: the test installs a game that declares it and answers as the game does.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest extends StandInTest {

    private static final String STARFLEET = "com.example.game.starfleet";
    private static final String BLOCKCRAFT = "com.example.game.blockcraft";

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        StandIn.grantStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        space(10000);
    }

    @After
    @Override
    public void tearDown() throws Exception {
        super.tearDown();
        // the session is process-wide: later tests start logged out
        UserSessionManager.getInstance().logout();
    }

    @Test
    public void myArchiveGamesListInstalledGamesFirstAndOpenTheIntroOnce() throws Exception {
        installGame(BLOCKCRAFT);
        ArchiveModuleUtils.startMyArchiveGameActivity(app);
        Activity activity = StandIn.started();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.layout_recycleview);
        // the rows draw their titles: the installed game first under its header, then every game
        assertTrue(String.valueOf(rows(list)), StandIn.waitFor(() -> rows(list).equals(Arrays.asList(
                app.getString(R.string.text_install_game), "方块工坊", app.getString(R.string.text_other_game_archive), "星际远征", "方块工坊"))));

        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("archive_show").commit();
        list.getChildAt(3).performClick();
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intro.getComponent().getClassName());
        list.getChildAt(3).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArchiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(STARFLEET, detail.getStringExtra("package"));
    }

    /** The titles of the laid-out rows of the archive game list. */
    private static List<String> rows(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof BaseViewHolder && ((BaseViewHolder<?>) holder).getData() instanceof ArchiveBean) {
                titles.add(((ArchiveBean) ((BaseViewHolder<?>) holder).getData()).title);
            }
        }
        return titles;
    }

    @Test
    public void detailShowsTheGameAndMyArchivesAndTheButtonDownloadsThenUsesOne() throws Exception {
        login("player2", "secret2");
        installGame(STARFLEET);
        Activity activity = openDetail(1, STARFLEET);
        View root = activity.getWindow().getDecorView();
        assertTrue(String.valueOf(StandIn.texts(root)), StandIn.waitFor(() -> StandIn.texts(root).containsAll(Arrays.asList(
                "星际远征", "第12关", "第30关"))));

        // The archive button: download, then use it through the game
        View button = row(root, "第12关").findViewById(R.id.fragment_archive_item_layout_btn);
        assertEquals(app.getString(R.string.text_down), ((android.widget.TextView) button).getText().toString());
        button.performClick();
        assertTrue(StandIn.waitFor(() -> app.getString(R.string.text_use).equals(((android.widget.TextView) button).getText().toString())));
        assertEquals(app.getString(R.string.toast_archive_down_success), ShadowToast.getTextOfLatestToast());

        button.performClick();
        Intent launch = gameLaunched(activity);
        assertEquals("com.garnorio.market.archive.action.action_archive_load", launch.getStringExtra("ACTION"));
        assertTrue(launch.getStringArrayListExtra("archive_path_list").contains("shared_prefs/save.xml"));
        assertTrue(new File(launch.getStringExtra("archive_file_path")).exists());
        gameAnswers(launch, "success", null);
        assertEquals(app.getString(R.string.toast_archive_use_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWithTooLittleSpaceIsRefused() throws Exception {
        login("player2", "secret2");
        Activity activity = openDetail(1, STARFLEET);
        View root = activity.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("第30关")));
        space(0);
        row(root, "第30关").findViewById(R.id.fragment_archive_item_layout_btn).performClick();
        assertEquals(app.getString(R.string.toast_space_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoDialogShowsTheArchiveAndDeletesIt() throws Exception {
        login("player2", "secret2");
        Activity activity = openDetail(2, BLOCKCRAFT);
        View root = activity.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("第5关")));

        row(root, "第5关").performClick();
        assertTrue(shown(ShadowDialog.getLatestDialog()).containsAll(Arrays.asList("第5关", "149")));
        assertTrue(StandIn.click(decor(ShadowDialog.getLatestDialog()), "删除"));
        assertTrue(StandIn.click(decor(ShadowDialog.getLatestDialog()), "删除"));
        assertTrue(StandIn.waitFor(() -> app.getString(R.string.toast_archive_del_success).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(StandIn.texts(root).contains("第5关"));
        assertTrue(archivesOf(BLOCKCRAFT).isEmpty());
    }

    @Test
    public void uploadPacksThroughTheGameSendsTheFileToTheStorageAndListsTheArchive() throws Exception {
        login("player1", "secret1");
        installGame(STARFLEET);
        Activity activity = openDetail(1, STARFLEET);
        View root = activity.getWindow().getDecorView();
        // the game's detail (and its archive address) first
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("星际远征")));

        assertTrue(StandIn.click(root, "上传存档"));
        View input = decor(ShadowDialog.getLatestDialog());
        ((EditText) input.findViewById(R.id.dlg_archive_input_et)).setText("第45关");
        input.findViewById(R.id.dlg_sure).performClick();
        Intent launch = gameLaunched(activity);
        assertEquals("com.garnorio.market.archive.action.action_archive", launch.getStringExtra("ACTION"));

        File pack = new File(launch.getStringExtra("archive_file_path"), "pack.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            zip.putNextEntry(new ZipEntry("shared_prefs/save.xml"));
            zip.write("<map><int name=\"level\" value=\"45\" /></map>".getBytes("UTF-8"));
        }
        gameAnswers(launch, "success", pack);
        assertTrue(StandIn.waitFor(() -> app.getString(R.string.toast_archive_upload_success).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("第45关")));
        ArchiveItemBean stored = archivesOf(STARFLEET).get(0);
        assertEquals("第45关", stored.name);
        assertEquals(String.valueOf(pack.length()), stored.size);
    }

    @Test
    public void clearLocalArchiveAsksTheGameToClearAndTheWaitAnimationIsLoaded() throws Exception {
        installGame(BLOCKCRAFT);
        Activity activity = openDetail(2, BLOCKCRAFT);
        View root = activity.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).contains("方块工坊")));

        assertTrue(StandIn.click(root, "清除本地存档"));
        assertTrue(StandIn.click(decor(ShadowDialog.getLatestDialog()), "清除"));
        Intent launch = gameLaunched(activity);
        // while the game works, the wait dialog plays the frames of wait.zip
        ImageView wait = decor(ShadowDialog.getLatestDialog()).findViewById(R.id.dlg_archive_action_wait_icon);
        assertTrue(((AnimationDrawable) wait.getDrawable()).getNumberOfFrames() > 0);
        assertEquals("com.garnorio.market.archive.action.action_archive_clear", launch.getStringExtra("ACTION"));
        gameAnswers(launch, "success", null);
        assertEquals(app.getString(R.string.toast_archive_clear_success), ShadowToast.getTextOfLatestToast());
    }

    private Activity openDetail(int id, String pkg) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("archive_show", 1).commit();
        ArchiveModuleUtils.startArchiveDetailActivity(app, id, pkg);
        return StandIn.started();
    }

    private static View row(View root, String name) {
        return (View) StandIn.find(root, name).getParent();
    }

    /** The game's archive program the app launched (after fetching the game's save paths). */
    private static Intent gameLaunched(Activity activity) throws Exception {
        final Intent[] launch = new Intent[1];
        assertTrue(StandIn.waitFor(() -> (launch[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals("com.game.ba.CacheActivity", launch[0].getComponent().getClassName());
        return launch[0];
    }

    /** The game's answer: its action, the arguments it was given, the result and the packed file. */
    private void gameAnswers(Intent launch, String result, File packed) throws Exception {
        Intent answer = new Intent(launch.getStringExtra("ACTION")).setPackage(app.getPackageName())
                .putExtra("extra_name_ext", launch.getStringExtra("extra_name_ext"))
                .putExtra("result", result);
        if (packed != null) {
            answer.putExtra("archive_file_path", packed.getAbsolutePath());
        }
        app.sendBroadcast(answer);
        StandIn.settle(100);
    }

    /** A game that declares the archive program, installed as the system would. */
    private void installGame(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 100;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ActivityInfo program = new ActivityInfo();
        program.name = "com.game.ba.CacheActivity";
        program.packageName = pkg;
        program.exported = true;
        info.activities = new ActivityInfo[]{program};
        install(info);
    }

    private static void space(int freeBlocks) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, freeBlocks, freeBlocks);
    }

    private List<ArchiveItemBean> archivesOf(String pkg) throws Exception {
        return StandIn.answer(new ArchiveListRequest(app, 1, 5, pkg, null)).getResult();
    }

    private static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    private static List<String> shown(Dialog dialog) {
        return StandIn.texts(decor(dialog));
    }
}
