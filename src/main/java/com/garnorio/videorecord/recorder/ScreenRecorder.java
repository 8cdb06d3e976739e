/*
 * Runs one screen recording from permission request to teardown. startRecording creates the
 * FileWriter, then starts a looper thread that builds the video encoder, an optional audio encoder
 * and the handler that all later encoding work is posted to. From there it asks the main thread to
 * register a ProjectionHelper callback and open the permission activity. When permission is
 * granted, a task delayed 3000 ms mirrors the screen onto the encoder's input surface and starts
 * the encoders. stopRecording, a denial or a failed display all post one task to the looper
 * thread, which quits it and releases encoders, writer, display and projection in that order.
 */
package com.garnorio.videorecord.recorder;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.garnorio.common.ReflectUtils;
import com.garnorio.common.ThreadUtils;
import com.garnorio.videorecord.activity.RequestSRCPerActivity;
import com.garnorio.videorecord.capture.recorder.codec.EncoderCallback;
import com.garnorio.videorecord.capture.recorder.codec.FileWriter;
import com.garnorio.videorecord.capture.recorder.codec.AudioEncoder;
import com.garnorio.videorecord.capture.recorder.codec.AudioEncoderCallback;
import com.garnorio.videorecord.capture.recorder.codec.VideoEncoder;
import com.yxxinglin.xzid5411.R;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * Records the screen through a MediaProjection virtual display.
 */
public class ScreenRecorder extends BaseRecorder {

    /**
     * Set by stopRecording before teardown is posted, and read by the delayed start task, so a
     * stop during the countdown keeps the display from being created.
     */
    private boolean stopped;

    /**
     * Held as Object and reached only through reflection. Set in onGranted, then stopped and
     * cleared in release().
     */
    private Object mediaProjection;
    private Object virtualDisplay;

    /**
     * Created on the encoding thread and set to null by release(), so a second release() call
     * skips both encoders.
     */
    private VideoEncoder encoder;
    private AudioEncoder audioEncoder;
    /**
     * Every writeSampleData and addTrack call goes to this writer. It is null after release(), and
     * writeSampleData then drops samples.
     */
    private FileWriter mediaMuxerWrapper;
    /**
     * Bound to the encoding thread's looper and null until that thread runs. Every
     * ThreadUtils.post(handler, ...) in this class targets it.
     */
    private Handler handler;

    /**
     * Read and written only through the synchronized accessors, which share this object's monitor
     * with addTrack.
     */
    private long timestamp;
    private int dpi;

    public ScreenRecorder(Context context, Handler mainHandler, RecorderCallback listener) {
        super(context, mainHandler, listener);
    }

    /**
     * Stores the size and target, then creates the encoder and optional audio encoder on a new looper
     * thread. The permission screen is started from the main handler, and encoding begins 3000 ms
     * after the grant.
     */
    @Override
    public void startRecording(int width, int height, int dpi, String saveDir) {
        this.height = height;
        this.width = width;
        this.filePath = saveDir;
        this.dpi = dpi;
        prepareConfig();

        stopped = false;
        // The writer exists before the encoding thread starts, so the audio encoder built there can be
        // given it.
        mediaMuxerWrapper = new FileWriter(filePath);

        // Encoding runs on its own looper thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare() must come before new Handler() so the handler binds to this
                // thread. Looper.loop() below then blocks until releaseOnEncodingThread quits it.
                Looper.prepare();
                handler = new Handler();

                final EncoderCallback callback = new EncoderCallback(ScreenRecorder.this);
                encoder = new VideoEncoder(width, height, bitRate, callback);
                // Without audio the audio encoder stays null, and startEncoding() and release() skip it.
                if (audioEnabled) {
                    AudioEncoderCallback audioCallback = new AudioEncoderCallback(ScreenRecorder.this);
                    audioEncoder = new AudioEncoder(audioCallback, mediaMuxerWrapper);
                }

                ThreadUtils.post(mainHandler, new Runnable() {
                    @Override
                    public void run() {
                        // The callback is set through static calls on ProjectionHelper, so each
                        // recording resets and replaces it, and the latest registration is the one
                        // that answers.
                        ProjectionHelper.reset();
                        ProjectionHelper.setCallback(new ProjectionHelper.ProjectionCallback() {
                            @Override
                            public void onGranted(Object mMediaProjection) {
                                mediaProjection = mMediaProjection;
                                // Recording starts after a 3 second countdown
                                ThreadUtils.postDelayed(mainHandler, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skips the start if stopRecording ran during the 3000 ms
                                        // wait, since teardown has already been posted.
                                        if (stopped) {
                                            return;
                                        }
                                        if (createVirtualDisplay()) {
                                            startEncoding();
                                            if (listener != null) {
                                                listener.onStart();
                                            }
                                        } else {
                                            // If the display cannot be created, the listener gets
                                            // an error and the encoding thread is torn down, so
                                            // the writer and encoders are released.
                                            if (listener != null) {
                                                listener.onError("\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u5c1d\u8bd5\u5173\u95ed\u5e94\u7528\u540e\u91cd\u542f\uff01");
                                            }
                                            releaseOnEncodingThread();
                                        }
                                    }
                                }, 3000);
                                // Called right after the delayed task is scheduled, so the
                                // listener hears of the countdown before onStart.
                                if (listener != null) {
                                    listener.onStartDelayed("\u89c6\u9891\u5c06\u57283\u79d2\u5185\u5f00\u59cb\u5f55\u5236");
                                }
                            }

                            @Override
                            public void onDenied() {
                                if (listener != null) {
                                    listener.onError(context.getString(R.string.toast_video_fail));
                                }
                                // A denial releases the writer and encoders just as a stop does,
                                // but without calling onStop.
                                releaseOnEncodingThread();
                            }
                        });
                        // Ask the user for the screen capture permission
                        log("startActivity RequestSCR");
                        Intent intent = new Intent(context, RequestSRCPerActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the context here may not be an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });

                Looper.loop();
            }
        }).start();
    }

    @Override
    public void stopRecording() {
        this.stopped = true;
        // onStop is posted to the main handler whether or not recording ever started.
        releaseOnEncodingThread();
        ThreadUtils.post(mainHandler, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
    }

    // Quits the encoding thread and releases everything on it
    private void releaseOnEncodingThread() {
        ThreadUtils.post(handler, new Runnable() {
            @Override
            public void run() {
                // Drops pending tasks such as a queued startEncoding, then quits the looper.
                // release() still runs because it is part of this task, and quit only stops later
                // messages from being handled.
                ThreadUtils.removeCallbacks(handler);
                Looper.myLooper().quit();
                release();
            }
        });
    }

    // Mirrors the screen onto the encoder's input surface
    private boolean createVirtualDisplay() {

        try {
            Surface surface = encoder.getInputSurface();
            // The display is created by reflection with the signature (name, width, height, dpi,
            // flags, surface, callback, handler). Null is passed for callback and handler, and the
            // mirror flag is read from DisplayManager at runtime. Any exception yields false.
            Class clazz = Class.forName("android.hardware.display.VirtualDisplay$Callback");
            Method newInstanceMethod = mediaProjection.getClass().
                    getMethod("createVirtualDisplay", String.class, int.class, int.class, int.class,
                            int.class, Surface.class, clazz, Handler.class);
            int auto_mirror_flag = Integer.parseInt(ReflectUtils.getStaticField("android.hardware.display.DisplayManager",
                    "VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR").toString());
            virtualDisplay = newInstanceMethod.invoke(mediaProjection, ScreenRecorder.class.getName(),
                    width,
                    height,
                    dpi,
                    auto_mirror_flag,
                    surface, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public void startEncoding() {
        // The encoders start on the encoding thread, the same thread that created them.
        ThreadUtils.post(handler, new Runnable() {
            @Override
            public void run() {
                if (encoder != null) {
                    encoder.start();
                }
                if (audioEncoder != null) {
                    audioEncoder.start();
                }
            }
        });
    }

    /**
     * Each resource sits in its own try block, so one failure does not skip the rest, and nulling
     * each field makes a repeated call a no-op. The virtual display is released before the
     * projection is stopped. If either reflective call throws, both references are dropped without
     * a further attempt.
     */
    private void release() {
        try {
            if (audioEncoder != null) {
                audioEncoder.release();
                audioEncoder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mediaMuxerWrapper != null) {
                mediaMuxerWrapper.release();
                mediaMuxerWrapper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (virtualDisplay != null) {
                Method method = virtualDisplay.getClass().getMethod("release");
                method.invoke(virtualDisplay);
                virtualDisplay = null;
            }
            if (mediaProjection != null) {
                Method method = mediaProjection.getClass().getMethod("stop");
                method.invoke(mediaProjection);
                mediaProjection = null;
            }
        } catch (Exception e) {
            mediaProjection = null;
            virtualDisplay = null;
        }
    }


    public void writeSampleData(int trackIndex, ByteBuffer byteBuf,
                                MediaCodec.BufferInfo bufferInfo) {
        if (mediaMuxerWrapper != null) {
            mediaMuxerWrapper.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
    }

    public boolean isMuxerStarted() {
        return mediaMuxerWrapper.isStarted();
    }

    /**
     * Synchronized on the same monitor as the timestamp accessors, so track registration and
     * timestamp updates from different threads do not interleave.
     */
    public synchronized int addTrack(MediaFormat trackFormat) {
        return mediaMuxerWrapper.addTrack(trackFormat);
    }

    public synchronized long getTimestamp() {
        return timestamp;
    }

    public synchronized void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    // Logging is disabled
    private void log(Object o) {
    }
}
