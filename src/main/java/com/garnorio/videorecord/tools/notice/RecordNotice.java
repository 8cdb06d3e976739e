/*
 * Wraps a RecordController in a custom notification menu whose record button starts and pauses
 * recording, and keeps the icon and elapsed-time text in step with the recorder's callbacks. When
 * recording begins it sends message 0 on the shared handler; each tick adds a second and requests
 * flag 33 so the time text is rebuilt. When recording stops or a file is saved, the tick message
 * is removed, and after a save flag 1 restores the idle icon. The recorder is made in the
 * constructor but is only prepared by prepareRecord.
 */
package com.garnorio.videorecord.tools.notice;

import android.content.Context;
import android.os.Handler;
import android.widget.RemoteViews;

import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.videorecord.helper.CaptureUtil;
import com.garnorio.videorecord.recorder.RecordController;
import com.garnorio.videorecord.utils.NotificationActions;
import com.yxxinglin.xzid5411.R;

/**
 * 录屏功能
 */
public class RecordNotice extends RemoteNotice implements RecordController.RecordListener {

    private RecordController recorder;

    public RecordNotice(Context context, Handler handler, String dir_pathname) {
        super(context, handler);
        // Registering the notice as listener routes recorder events into onRecordSaved and
        // onRecordingChanged.
        recorder = new RecordController(context, handler, dir_pathname);
        recorder.setRecordListener(this);
    }

    public void prepareRecord() {
        if (recorder != null) {
            recorder.createRecorder();
        }
    }

    public void startRecord() {
        if (recorder != null && !recorder.isRecording()) {
            recorder.startRecording();
        }
    }

    public void pauseRecord() {
        if (recorder != null && recorder.isRecording()) {
            recorder.stopRecording();
        }
    }

    /**
     * Called once per tick: it adds one elapsed second and sends flag 33 so the time text is
     * redrawn; the recorder itself keeps running.
     */
    public void stopRecord() {
        if (recorder != null) {
            recorder.addElapsedSecond();
        }
        CaptureUtil.sendNoticeFlag(context, 33);
    }

    public void updateTimeText() {
        // Minutes and seconds, two digits each: 125 s gives 02:05. Minutes above 99 widen the
        // field, so 6000 s gives 100:00.
        remoteViews.setTextViewText(R.id.notice_menu_record_tv,
                String.format("%02d:%02d", getElapsedSeconds() / 60,
                        getElapsedSeconds() % 60));
    }

    public void updateIcon() {
        if (recorder != null) {
            if (recorder.isRecording()) {
                remoteViews.setImageViewResource(R.id.notice_menu_record_icon,
                        R.drawable.lion_notice_recording);
            } else {
                // While idle the label replaces the time text; while recording the text is left
                // for updateTimeText.
                remoteViews.setImageViewResource(R.id.notice_menu_record_icon,
                        R.drawable.lion_notice_record);
                remoteViews.setTextViewText(R.id.notice_menu_record_tv,
                        context.getString(R.string.tools_video_record));
            }
        }
    }

    public boolean isRecording() {
        return recorder != null && recorder.isRecording();
    }

    private long getElapsedSeconds() {
        // Gives 0 once release has dropped the recorder.
        return recorder != null ? recorder.getElapsedSeconds() : 0;
    }

    @Override
    public void onRecordSaved(boolean success) {
        updateIcon();
        // The tick is stopped before flag 1 asks the service to rebuild the notification with the
        // idle icon.
        ThreadUtils.removeMessages(handler, 0);
        CaptureUtil.sendNoticeFlag(context, 1);
        // 根据结果展示toast
        if (success) {
            ToastUtils.showToast(context, R.string.toast_screen_success_and_save);
        } else {
            ToastUtils.showToast(context, R.string.toast_video_fail);
        }
    }

    @Override
    public void onRecordingChanged(boolean recording) {
        updateIcon();
        // The start of a recording starts the tick loop with message 0. Its end makes sure the
        // loop is stopped.
        if (recording) {
            ThreadUtils.sendEmptyMessage(handler, 0);
        } else {
            ThreadUtils.removeMessages(handler, 0);
        }

    }

    @Override
    protected void setupViews(RemoteViews remoteViews) {
        // Runs from RemoteNotice's constructor, before recorder is assigned, so it must not touch
        // recorder.
        remoteViews.setOnClickPendingIntent(R.id.notice_menu_return,
                NotificationActions.getReturnIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notice_menu_record,
                NotificationActions.getRecordIntent(context));

        remoteViews.setOnClickPendingIntent(R.id.notice_menu_pic,
                NotificationActions.getPicIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notice_menu_my_video,
                NotificationActions.getMyVideoIntent(context));
    }

    @Override
    public void release() {
        // The listener is detached first, so stopping a running recording fires no callback into a
        // notice whose views super.release is about to clear.
        if (recorder != null && recorder.isRecording()) {
            recorder.setRecordListener(null);
            recorder.stopRecording();
        }
        recorder = null;
        super.release();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notice_menu;
    }

    @Override
    public void onRecordStartPending() {
    }
}
