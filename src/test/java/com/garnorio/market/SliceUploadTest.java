package com.garnorio.market;

import android.app.Application;

import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.transfer.UploadTaskManager;
import com.garnorio.market.network.transfer.listener.UploadTaskListener;
import com.garnorio.market.network.transfer.task.UploadTask;
import com.garnorio.market.utils.user.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The video upload task: check, 1 MB slices, cover, the post, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SliceUploadTest {

    private Application app;
    private final List<String> events = new ArrayList<>();
    private final UploadTaskListener listener = new UploadTaskListener() {
        @Override
        public void onUploadWaiting(UploadTask info) {
            events.add("waiting");
        }

        @Override
        public void onCheckingStart(UploadTask info) {
            events.add("checking");
        }

        @Override
        public void onVideoUploading(UploadTask info) {
            events.add("video");
        }

        @Override
        public void onVideoUploaded(UploadTask info) {
            events.add("video done");
        }

        @Override
        public void onCoverUploaded(UploadTask info) {
            events.add("cover");
        }

        @Override
        public void onFormUploading(UploadTask info) {
            events.add("form");
        }

        @Override
        public void onUploadSuccess(UploadTask info) {
            events.add("success");
        }

        @Override
        public void onUploadFail(UploadTask info) {
            events.add("fail");
        }

        @Override
        public void onUploadCancelOrStop(UploadTask info, boolean isCancel) {
            events.add("stop");
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ApiHostConfig.setHost(app, StandIn.start());
        UploadTaskManager.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        UploadTaskManager.getInstance().removeListener(listener);
        // the session is process-wide: later tests start logged out
        UserSessionManager.getInstance().logout();
    }

    @Test
    public void videoGoesUpInSlicesWithItsCoverAndBecomesAPost() throws Exception {
        assertTrue(StandIn.login(app, "player1", "secret1"));
        File video = new File(app.getCacheDir(), "race.mp4");
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            file.setLength(1536 * 1024);
        }
        File cover = new File(app.getCacheDir(), "race.jpg");
        Files.copy(Paths.get("stubs/market-server/assets/files/cover_1.png"), cover.toPath());

        UploadTaskManager.getInstance().upload(UserSessionManager.getInstance().getLoginUserId(), "1", "综合讨论",
                "漂移集锦", "", "<p>赛道狂飙的漂移</p>", cover.getAbsolutePath(), video.getAbsolutePath(), "", "", "", null);
        assertTrue(String.valueOf(events), StandIn.waitFor(() -> events.contains("success") || events.contains("fail")));
        assertTrue(String.valueOf(events), events.contains("success"));
        // the stand-in's call log: two slices, then the post (published, or kept for review)
        boolean posted = false;
        for (String line : StandIn.calls("v3.subject.add")) {
            posted |= line.contains("type=video") && line.contains("title=漂移集锦") && (line.endsWith("-> 0") || line.endsWith("-> 10107"));
        }
        assertTrue(StandIn.calls("v3.videoSlice.add").size() >= 2);
        assertTrue(posted);
    }
}
