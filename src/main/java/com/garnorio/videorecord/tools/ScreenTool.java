/*
 * Base for the screenshot and recording tools: it keeps the context, the shared handler and the
 * two output folders, loads the camera click sound once, and builds a ScreenCapture the first time
 * a screenshot is requested while storage is ready. Subclasses supply message handling and
 * release, and may override buildNotification, whose default yields no notification.
 */
package com.garnorio.videorecord.tools;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.garnorio.common.ThreadUtils;
import com.garnorio.common.NetworkUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.videorecord.helper.CaptureUtil;
import com.garnorio.videorecord.screenshot.ScreenCapture;
import com.yxxinglin.xzid5411.R;

/**
 * 录屏、截图工具
 */
public abstract class ScreenTool {

    protected Context context;
    protected Handler handler;
    protected ScreenCapture screenCapture;
    protected SoundPool soundPool;
    protected int clickSoundId;

    protected String videoDir;
    protected String picDir;

    public ScreenTool(Context ctx, Handler handler, String picDir, String videoDir) {
        context = ctx;
        this.handler = handler;
        // At most five sounds play at once on the system stream; the load is asynchronous, so a
        // play right after construction may be silent.
        soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
        clickSoundId = soundPool.load(context, R.raw.camera_click, 1);
        this.videoDir = videoDir;
        this.picDir = picDir;
    }

    public abstract void handleMessage(Message msg);

    public abstract void release();

    public void startScreenShot() {
        // The capture is created only once. If storage is not ready it stays null and nothing
        // starts, and after creation later calls skip the storage check.
        if (screenCapture == null && canScreenShot()) {
            screenCapture = ScreenCapture.create(context, handler, picDir, new ScreenCapture.Callback() {

                @Override
                public void onCapture() {
                    // Posted so the click sound plays on the handler's thread instead of the
                    // capture callback's thread.
                    ThreadUtils.post(handler, new Runnable() {

                        @Override
                        public void run() {
                            // Full volume on both channels, priority 0, no loop, normal rate.
                            soundPool.play(clickSoundId, 1.0f, 1.0f, 0, 0, 1f);
                        }
                    });
                }
            });
        }
        if (screenCapture != null) {
            screenCapture.start();
        }
    }

    public void openPictures() {
        CaptureUtil.openPictures(context);
    }

    public void openVideos() {
        CaptureUtil.openVideos(context);
    }

    public boolean isSdCardReady() {
        boolean is_ok = false;
        // Below Lollipop is_ok stays false, so screenshots are refused there and the toast always
        // shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            is_ok = NetworkUtils.isSdCardAvailable();
        }
        if (!is_ok) {
            ToastUtils.showToast(context, context.getString(R.string.toast_sd_card_unable));
        }
        return is_ok;
    }

    public boolean canScreenShot() {
        return isSdCardReady();
    }

    public Notification buildNotification(Intent intent) {
        // A null default means the service makes no foreground call for this tool.
        return null;
    }
}
