package com.garnorio.videorecord.recorder;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.garnorio.common.NetworkUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.videorecord.observers.BlinkManager;
import com.garnorio.videorecord.utils.FileNameHelper;
import com.garnorio.videorecord.utils.NotificationActions;
import com.yxxinglin.xzid5411.R;

import java.io.File;

/**
 * 控制录制流程的控制器，协调录制启动、状态和回调
 */
public class RecordController {

    /**
     * All recorder callbacks post their toasts through this handler.
     */
    private Context context;
    private Handler handler;
    private String outputDir;
    private BaseRecorder recorder;
    private RecordListener listener;

    private boolean recording;
    private long elapsedSeconds;
    private boolean lowStorageNotified;
    private boolean initialized;

    public RecordController(Context context, Handler handler, String outputDir) {
        this.context = context;
        this.handler = handler;
        this.outputDir = outputDir;
        this.recording = false;
        this.elapsedSeconds = 0;
        createRecorder();
    }

    /**
     * 创建录制器实例
     */
    public void createRecorder() {
        // Builds the recorder only once. Later calls keep the existing instance unless it is null.
        if (!initialized || recorder == null) {
            initialized = true;
            recorder = BaseRecorder.create(context, handler, new BaseRecorder.RecorderCallback() {
                @Override
                public void onStart() {
                    // Elapsed time restarts at 0 on every start, error and finish.
                    recording = true;
                    elapsedSeconds = 0;
                    // The start toast is skipped when the low-storage notice was already shown for
                    // this recording.
                    if (!lowStorageNotified) {
                        ToastUtils.showToast(handler, context, "开始录制视频", 1);
                    }
                    notifyRecordState(true);
                }

                @Override
                public void onError(String reason) {
                    recording = false;
                    elapsedSeconds = 0;
                    ToastUtils.showToast(handler, context, "视频录制失败，请确认是否授予权限!", 1);
                    notifyRecordState(false);
                }

                @Override
                public void onStop() {
                    // Each stop from the recorder is reported as a successful recording.
                    onRecordFinished(true);
                }

                @Override
                public void onStartDelayed(String notice) {
                    // A null notice skips the toast, but the listener is still told the recording
                    // is about to start.
                    if (notice != null) {
                        ToastUtils.showToast(handler, context, notice, 0);
                    }
                    if (listener != null) {
                        listener.onRecordStartPending();
                    }
                }
            });
        }
    }

    /**
     * 当前是否正在录制
     */
    public boolean isRecording() {
        return this.recording;
    }

    /**
     * 开始录制
     */
    public void startRecording() {
        long freeBytes = NetworkUtils.getFreeSpace(context);
        // Whole MiB, rounded down. For example, 314,572,800 bytes gives 300.
        long freeMb = freeBytes / (1024 * 1024);
        // 存储空间不足500M尝试提示用户
        if (freeMb < 100) {
            ToastUtils.showLongToast(context, R.string.toast_floating_record_notice_slow);
        } else {
            if (freeMb < 500) {
                lowStorageNotified = true;
                // The message gets the free MB and that value divided by 30. For example, 300 MB
                // gives "300" and "10".
                String msg = context.getString(R.string.toast_floating_record_notice,
                        String.valueOf(freeMb),
                        String.valueOf(freeMb / 30));
                // 弹出提示框
                ToastUtils.showToast(handler, context, msg, 1, 1000);
            } else {
                lowStorageNotified = false;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            String videoName = FileNameHelper.newFileName();
            File dir = new File(outputDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name ends with the current record type. For example, floating mode gives
            // "<name>_0.mp4".
            String filePath = new File(dir, videoName + "_" + NotificationActions.getRecordType(context) + ".mp4").getAbsolutePath();
            // The recording uses the full screen size and density in pixels.
            recorder.startRecording(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, filePath);
        }
    }

    /**
     * 停止录制
     */
    public void stopRecording() {
        if (recorder != null) {
            recorder.stopRecording();
        }
    }

    /**
     * 增加录制秒数
     */
    public void addElapsedSecond() {
        this.elapsedSeconds++;
    }

    /**
     * 获取已录制秒数
     */
    public long getElapsedSeconds() {
        return this.elapsedSeconds;
    }

    /**
     * 通知录制状态改变
     */
    public void notifyRecordState(boolean isRecording) {
        // The blink follows the recording state before the listener is told.
        if (isRecording) {
            BlinkManager.getInstance().startBlink();
        } else {
            BlinkManager.getInstance().stopBlink();
        }
        if (listener != null) {
            // Listeners start their timer on onRecordingChanged(true) and stop it on false.
            listener.onRecordingChanged(isRecording);
        }
    }

    /**
     * 录制完成后的处理
     */
    public void onRecordFinished(boolean success) {
        // The blink always stops and the counters reset, whether or not the recording succeeded.
        BlinkManager.getInstance().stopBlink();
        recording = false;
        elapsedSeconds = 0;
        String msg = success
                ? "视频录制成功，文件已保存到 个人中心->我的视频"
                : "视频录制失败，请确认是否授予权限!";
        ToastUtils.showToast(handler, context, msg, 1);
        if (listener != null) {
            // Listeners show the saved / failed result on onRecordSaved.
            listener.onRecordSaved(success);
        }
    }

    /**
     * 设置监听器
     */
    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public interface RecordListener {
        void onRecordingChanged(boolean recording);
        void onRecordSaved(boolean success);
        void onRecordStartPending();
    }
}
