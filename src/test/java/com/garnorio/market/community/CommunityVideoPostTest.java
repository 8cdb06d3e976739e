package com.garnorio.market.community;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.StandIn;
import com.garnorio.market.app.community.post.CommunityPostMediaActivity;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.db.DraftDatabase;
import com.garnorio.market.network.request.community.SubjectPageRequest;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.widget.richtext.HtmlTextView;
import com.yxxinglin.xzid5411.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video post from its picked file, and the upload queue that carries it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CommunityVideoPostTest {

    @After
    public void closePages() {
        CommunityTests.closeAll();
    }

    /** A video file the test makes; the host's media reader is told its length and frames, as a device would read them. */
    private static File clip(Application app, String name) throws Exception {
        File clip = new File(app.getExternalFilesDir(null), name);
        byte[] bytes = new byte[200000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + name.length());
        }
        Files.write(clip.toPath(), bytes);
        DataSource source = DataSource.toDataSource(clip.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "9000");
        for (long time = 0; time <= 9000000; time += 1000000) {
            ShadowMediaMetadataRetriever.addFrame(source, time, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        }
        return clip;
    }

    private static CommunityPostMediaActivity open(Application app, File clip) throws Exception {
        EntityCommunityPlateItemBean plate = new EntityCommunityPlateItemBean();
        plate.sectionId = "3";
        plate.sectionName = "新游速递";
        CommunityModuleUtils.startCommunityPostMediaActivity(app, plate, "", "", "", clip.getPath());
        CommunityPostMediaActivity activity = CommunityTests.started();
        // the page reads the video's length and frames a moment after it opens
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    private static void write(Activity activity, String title, String body) {
        ((EditText) activity.findViewById(R.id.activity_community_post_input_title)).setText(title);
        ((HtmlTextView) activity.findViewById(R.id.activity_community_post_input_content)).setText(body);
    }

    private static List<CommunitySubjectBean> videos(Application app) throws Exception {
        return StandIn.answer(new SubjectPageRequest(app, "3", "v3-video-new", "create_datetime", 1, 10, null)).getResult();
    }

    @Test
    public void videoPostUploadsTheFileAndShowsInTheSectionsVideoTab() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        File clip = clip(app, "boss.mp4");
        CommunityPostMediaActivity activity = open(app, clip);
        write(activity, "", "没有标题");
        activity.onMenuItemClick(R.id.action_menu_post);
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());

        write(activity, "首领速通", "十秒打完");
        activity.onMenuItemClick(R.id.action_menu_post);
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertEquals("视频已提交，正在上传", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.waitFor(() -> videos(app).stream().anyMatch(s -> "首领速通".equals(s.title))));
        CommunitySubjectBean post = videos(app).stream().filter(s -> "首领速通".equals(s.title)).findFirst().get();
        assertTrue(post.isVideo());
        assertEquals("<p>十秒打完</p>", post.content.content);
        try (InputStream in = new URL(post.mediaList.get(0).url).openStream()) {
            assertArrayEquals(Files.readAllBytes(clip.toPath()), in.readAllBytes());
        }
        assertFalse("another section's video is not listed", videos(app).stream().anyMatch(s -> "方块工坊通关录像".equals(s.title)));
    }

    /** A restored draft's video that cannot be opened replaces the good one: the post asks for a video and sends nothing. */
    @Test
    public void aDraftVideoThatCannotBeOpenedIsNotPosted() throws Exception {
        Application app = CommunityTests.app("player1", "secret1");
        File broken = new File(app.getExternalFilesDir(null), "broken.mp4");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.getPath()), new IllegalArgumentException("not a video"));
        DraftDatabase.getInstance().saveMediaDraft("草稿标题", "草稿内容", broken.getPath());
        CommunityPostMediaActivity activity = open(app, clip(app, "good.mp4"));
        assertTrue(StandIn.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("视频文件有误", ShadowToast.getTextOfLatestToast());
        assertFalse("no cover is sought in a video that failed", activity.findViewById(R.id.activity_community_post_media_header_seekbar).isEnabled());

        activity.onMenuItemClick(R.id.action_menu_post);
        assertEquals("请选择一个视频", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void uploadQueueShowsTheVideoWhileItGoesUpAndEmptiesAfter() throws Exception {
        Application app = CommunityTests.app("player2", "secret2");
        UserModuleUtils.startMyPostActivity(app, 2);
        Activity mine = CommunityTests.started();
        ((ViewPager) mine.findViewById(R.id.layout_viewpager)).setCurrentItem(2);
        View list = mine.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(list).contains("没有正在上传的帖子")));

        CommunityPostMediaActivity activity = open(app, clip(app, "route.mp4"));
        write(activity, "跑图路线", "全地图");
        activity.onMenuItemClick(R.id.action_menu_post);
        // the queue's events arrive one by one on the main thread: the task shows, then leaves when done
        boolean listed = false;
        long end = System.currentTimeMillis() + 20000;
        while (!"上传成功".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(20);
            }
            listed |= StandIn.texts(list).contains("跑图路线");
        }
        assertTrue("the task was listed while uploading", listed);
        assertTrue(StandIn.waitFor(() -> !StandIn.texts(list).contains("跑图路线") && StandIn.texts(list).contains("没有正在上传的帖子")));
    }
}
