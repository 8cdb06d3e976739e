package com.garnorio.videorecord.capture.recorder.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.garnorio.videorecord.recorder.ScreenRecorder;

import java.nio.ByteBuffer;

/**
 * Receives the encoded video of a ScreenRecorder: adds the video track when the format is known
 * and writes each encoded frame once the file has started.
 */
public class EncoderCallback extends MediaCodec.Callback {

    private final ScreenRecorder recorder;
    private int trackIndex = -1;

    public EncoderCallback(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
        // input comes from the surface
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        writeOutput(recorder, trackIndex, codec, index, info);
    }

    static void writeOutput(ScreenRecorder recorder, int trackIndex, MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        try {
            ByteBuffer buffer = codec.getOutputBuffer(index);
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                info.size = 0;
            }
            if (buffer != null && info.size > 0 && trackIndex >= 0 && recorder.isMuxerStarted()) {
                buffer.position(info.offset);
                buffer.limit(info.offset + info.size);
                recorder.writeSampleData(trackIndex, buffer, info);
            }
            codec.releaseOutputBuffer(index, false);
        } catch (IllegalStateException e) {
            // the codec was stopped meanwhile
        }
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        // the recording stops through the recorder
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        trackIndex = recorder.addTrack(format);
    }
}
