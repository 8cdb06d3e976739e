package com.garnorio.videorecord.recorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.garnorio.common.LogUtils;
import com.garnorio.videorecord.utils.NotificationActions;

/**
 * A screen recorder: startRecording asks for screen-capture consent and records to the file,
 * stopRecording ends it; what happens is reported to the callback. The bit rate follows the
 * chosen definition; sound is recorded when the microphone may be used.
 */
public abstract class BaseRecorder {

    public interface RecorderCallback {
        void onStart();

        void onError(String reason);

        void onStop();

        void onStartDelayed(String notice);
    }

    protected final Context context;
    protected final Handler mainHandler;
    protected final RecorderCallback listener;
    protected int width;
    protected int height;
    protected String filePath;
    protected boolean audioEnabled;
    protected int bitRate;

    protected BaseRecorder(Context context, Handler mainHandler, RecorderCallback listener) {
        this.context = context;
        this.mainHandler = mainHandler;
        this.listener = listener;
    }

    /**
     * The recorder of this device: the MediaCodec one from Android 6 on, else the MediaRecorder
     * one.
     */
    public static BaseRecorder create(Context context, Handler handler, RecorderCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new ScreenRecorder(context, handler, callback);
        }
        return new ProjectionRecorder(context, handler, callback);
    }

    public abstract void startRecording(int width, int height, int dpi, String path);

    public abstract void stopRecording();

    /**
     * Bit rate from the definition setting ("普通" 2 Mbps, "清晰" 4 Mbps, "高清" 8 Mbps) and sound
     * when RECORD_AUDIO is granted.
     */
    protected void prepareConfig() {
        String definition = NotificationActions.getDefinition(context);
        if ("高清".equals(definition)) {
            bitRate = 8 * 1024 * 1024;
        } else if ("普通".equals(definition)) {
            bitRate = 2 * 1024 * 1024;
        } else {
            bitRate = 4 * 1024 * 1024;
        }
        audioEnabled = context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    protected void log(String message) {
        LogUtils.log("BaseRecorder", message);
    }
}
