package com.garnorio.videorecord.recorder;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Surface;

import com.garnorio.common.ReflectUtils;
import com.garnorio.common.ThreadUtils;
import com.garnorio.videorecord.activity.RequestSRCPerActivity;
import com.yxxinglin.xzid5411.R;

import java.lang.reflect.Method;

/**
 * MediaProjection 录制实现
 */
public class ProjectionRecorder extends BaseRecorder {

    /**
     * Kept as plain Objects and driven through reflection.
     */
    private Object projection = null;
    private Object virtualDisplay = null;
    private Object mediaRecorder;
    private int densityDpi;

    public ProjectionRecorder(Context context, Handler handler, RecorderCallback listener) {
        super(context, handler, listener);
    }

    public void onProjectionReady(Object projection) {
    }

    @Override
    public void startRecording(int width, int height, int dpi, String path) {
        // Stored before the consent request, because recording only starts later from the
        // projection callback.
        this.height = height;
        this.width = width;
        this.filePath = path;
        densityDpi = dpi;

        prepareConfig();
        mediaRecorder = new MediaRecorder();
        // The helper is reset and the callback registered before the consent activity is launched,
        // so its result reaches this recorder.
        ProjectionHelper.reset();
        ProjectionHelper.setCallback(new ProjectionHelper.ProjectionCallback() {
            @Override
            public void onGranted(Object projection) {
                ProjectionRecorder.this.projection = projection;
                // Recording begins 3000 ms after consent. This matches the "3 秒" message sent just
                // below.
                ThreadUtils.postDelayed(ProjectionRecorder.this.mainHandler, new Runnable() {
                    @Override
                    public void run() {
                        if (prepareRecorder() && startMediaRecorder()) {
                            // 回调开始录屏
                            if (listener != null) listener.onStart();
                        } else {
                            if (listener != null) listener.onError("未知错误，请尝试关闭应用后重启！");
                            releaseResources();
                        }
                    }
                }, 3000L);
                if (listener != null) listener.onStartDelayed("视频将在3秒内开始录制");
            }

            @Override
            public void onDenied() {
                if (listener != null) {
                    listener.onError(context.getString(R.string.toast_video_fail));
                }
                releaseResources();
            }
        });
        log("startActivity RequestSCR");
        Intent intent = new Intent(context, RequestSRCPerActivity.class);
        // NEW_TASK is required when the context is not an Activity, for example a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void stopRecording() {
        // onStop is reported even when nothing was recording.
        releaseResources();
        // 回调录屏结束
        if (listener != null) listener.onStop();
    }

    private boolean prepareRecorder() {
        if (mediaRecorder == null) {
            log("mRecorder is null");
        }
        try {
            // The call order follows MediaRecorder's required sequence: sources, then output
            // format, then encoders, size, file and bit rate, then prepare. getSurface is only
            // valid after prepare.
            mediaRecorder.getClass().getMethod("reset").invoke(mediaRecorder);
            if (audioEnabled) {
                mediaRecorder.getClass().getMethod("setAudioSource", int.class).invoke(mediaRecorder, 1);
            }
            int videoSourceId = Integer.parseInt(ReflectUtils.getStaticField("android.media.MediaRecorder$VideoSource", "SURFACE").toString());
            mediaRecorder.getClass().getMethod("setVideoSource", int.class).invoke(mediaRecorder, videoSourceId);
            mediaRecorder.getClass().getMethod("setOutputFormat", int.class).invoke(mediaRecorder, 2);
            // Fixed at 12 frames per second.
            mediaRecorder.getClass().getMethod("setVideoFrameRate", int.class).invoke(mediaRecorder, 12);
            if (audioEnabled) {
                mediaRecorder.getClass().getMethod("setAudioEncoder", int.class).invoke(mediaRecorder, 0);
            }
            mediaRecorder.getClass().getMethod("setVideoEncoder", int.class).invoke(mediaRecorder, 2);
            mediaRecorder.getClass().getMethod("setVideoSize", int.class, int.class).invoke(mediaRecorder, width, height);
            mediaRecorder.getClass().getMethod("setOutputFile", String.class).invoke(mediaRecorder, filePath);
            mediaRecorder.getClass().getMethod("setVideoEncodingBitRate", int.class).invoke(mediaRecorder, bitRate);
            mediaRecorder.getClass().getMethod("prepare").invoke(mediaRecorder);
            Surface surface = (Surface) mediaRecorder.getClass().getMethod("getSurface").invoke(mediaRecorder);

            Class<?> callbackCls = Class.forName("android.hardware.display.VirtualDisplay$Callback");
            Object displayCallback = null;
            Method createDisplayMethod = projection.getClass().getMethod("createVirtualDisplay",
                    String.class, int.class, int.class, int.class, int.class,
                    Surface.class, callbackCls, Handler.class);
            // The virtual display uses the same width, height and density as the recorder, so each
            // frame fills the recorder's input surface.
            int virtualDisplayFlags =
                    Integer.parseInt(ReflectUtils.getStaticField("android.hardware.display.DisplayManager", "VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR").toString());
            virtualDisplay = createDisplayMethod.invoke(projection, ProjectionRecorder.class.getName(), width, height,
                    densityDpi, virtualDisplayFlags, surface, displayCallback, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            log(e.getMessage());
            return false;
        }
    }

    public boolean startMediaRecorder() {
        try {
            // A failure to start is logged and reported to the caller through the return value.
            mediaRecorder.getClass().getMethod("start").invoke(mediaRecorder);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            log(e.getMessage());
            return false;
        }
    }

    private void releaseResources() {
        // The display is released first so it stops feeding the recorder's surface before the
        // recorder is stopped. The projection is stopped last.
        try {
            if (virtualDisplay != null) {
                virtualDisplay.getClass().getMethod("release").invoke(virtualDisplay);
                virtualDisplay = null;
            }
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.getClass().getMethod("stop").invoke(mediaRecorder);
                } catch (Exception e) {
                    log(e.getMessage());
                }
                mediaRecorder.getClass().getMethod("release").invoke(mediaRecorder);
                mediaRecorder = null;
            }
            if (projection != null) {
                projection.getClass().getMethod("stop").invoke(projection);
                projection = null;
            }
        } catch (Exception e) {
            // On any failure all three references are dropped, so a later release will not retry
            // them.
            projection = null;
            mediaRecorder = null;
            virtualDisplay = null;
        }
    }
}
