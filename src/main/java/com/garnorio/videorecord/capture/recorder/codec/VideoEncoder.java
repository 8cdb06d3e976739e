package com.garnorio.videorecord.capture.recorder.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;

/**
 * H.264 encoder of the screen: the virtual display draws into its input surface, the encoded
 * frames go to the callback (30 fps, a key frame every second, the given bit rate).
 */
public class VideoEncoder {

    private static final String MIME = "video/avc";

    private MediaCodec codec;
    private Surface inputSurface;

    public VideoEncoder(int width, int height, int bitRate, EncoderCallback callback) {
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width & ~1, height & ~1);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.setCallback(callback);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = codec.createInputSurface();
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    /**
     * Surface the screen is mirrored into.
     *
     * @throws IllegalStateException when no encoder could be set up
     */
    public Surface getInputSurface() {
        if (inputSurface == null) {
            throw new IllegalStateException("no video encoder");
        }
        return inputSurface;
    }

    public void start() {
        if (codec != null) {
            codec.start();
        }
    }

    public void release() {
        releaseCodec(codec);
        codec = null;
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    /** Stops (when started) and releases an encoder; null is passed over. */
    static void releaseCodec(MediaCodec codec) {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            codec.release();
        }
    }
}
