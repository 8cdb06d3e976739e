/*
 * Drives the notification-bar mode: each start intent carries a notice_flag, and buildNotification
 * turns it into an action on a single RecordNotice. It returns that notice's notification when it
 * should be shown or refreshed, and null otherwise. Flag 1 creates and prepares the recorder, 30
 * toggles recording, 40 takes a screenshot, 33 refreshes the elapsed time, and 50 and 60 open the
 * picture and video folders. handleMessage runs the once-a-second tick while recording.
 */
package com.garnorio.videorecord.tools.notice;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.videorecord.tools.ScreenTool;
import com.yxxinglin.xzid5411.R;

/**
 * 采用状态栏进行录屏 调用具体的通知栏来实现截图和录屏
 */
public class NoticeController extends ScreenTool {

    private RecordNotice recordNotice;

    public NoticeController(Context context, Handler handler, String picDir,
                            String videoDir) {
        super(context, handler, picDir, videoDir);
    }

    @Override
    public Notification buildNotification(Intent intent) {
        // A missing extra counts as 1, so a plain start intent sets up the record notice.
        int type = intent.getIntExtra("notice_flag", 1);
        RemoteNotice remoteNotice = null;

        switch (type) {
            case 1:
                if (recordNotice == null) {
                    recordNotice = new RecordNotice(context, handler, videoDir);
                    recordNotice.prepareRecord();
                } else {
                    // Any exception from refreshing the icon is dropped, so the existing notice is
                    // still returned.
                    try {
                        recordNotice.updateIcon();
                    } catch (Exception e) {
                    }
                }
                remoteNotice = recordNotice;
                break;
            case 30:
                StatusBarHelper.collapse(context);
                // Toggling works only after flag 1 has created the notice; before that, null is
                // returned.
                if (recordNotice != null) {
                    if (recordNotice.isRecording()) {
                        recordNotice.pauseRecord();
                    } else {
                        recordNotice.startRecord();
                    }
                    remoteNotice = recordNotice;
                }
                break;
            case 40:
                StatusBarHelper.collapse(context);
                // No screenshot is taken while recording; the time text is refreshed and the
                // notice re-shown instead.
                if (recordNotice != null && recordNotice.isRecording()) {
                    ToastUtils.showToast(context, R.string.toast_can_not_screen_shot);
                    recordNotice.updateTimeText();
                    remoteNotice = recordNotice;
                } else {
                    // The capture starts one second after the status bar collapses, and null is
                    // returned so the notification is not re-posted.
                    ThreadUtils.postDelayed(handler, new Runnable() {

                        @Override
                        public void run() {
                            startScreenShot();
                        }
                    }, 1000);

                }
                break;
            case 33:
                if (recordNotice != null) {
                    recordNotice.updateTimeText();
                    remoteNotice = recordNotice;
                }
                break;
            case 50:
                StatusBarHelper.collapse(context);
                openPictures();
                break;
            case 60:
                StatusBarHelper.collapse(context);
                openVideos();
                break;
            default:
                break;
        }
        return remoteNotice != null ? remoteNotice.getNotification() : null;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 0 is the tick: stopRecord adds one second and requests flag 33, then the tick
        // schedules itself again after 1000 ms. It keeps going until RecordNotice removes message
        // 0.
        if (msg.what == 0) {
            if (recordNotice != null) {
                recordNotice.stopRecord();
            }
            ThreadUtils.sendEmptyMessageDelayed(handler, 0, 1000);
        }
    }

    @Override
    public void release() {
        if (recordNotice != null) {
            recordNotice.release();
            recordNotice = null;
        }
        ThreadUtils.removeCallbacks(handler);
    }
}
