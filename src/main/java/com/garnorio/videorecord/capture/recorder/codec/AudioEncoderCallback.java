package com.garnorio.videorecord.capture.recorder.codec;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.garnorio.videorecord.recorder.ScreenRecorder;

import java.nio.ByteBuffer;

/**
 * Drives the sound encoder of a ScreenRecorder: fills its input with microphone samples
 * (timestamps kept increasing through the recorder) and writes the encoded sound to the file.
 */
public class AudioEncoderCallback extends MediaCodec.Callback {

    private final ScreenRecorder recorder;
    private AudioRecord audioRecord;
    private FileWriter writer;
    private int trackIndex = -1;

    public AudioEncoderCallback(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    void attach(AudioRecord audioRecord, FileWriter writer) {
        this.audioRecord = audioRecord;
        this.writer = writer;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
        try {
            ByteBuffer input = codec.getInputBuffer(index);
            int read = 0;
            if (input != null && audioRecord != null) {
                input.clear();
                read = Math.max(0, audioRecord.read(input, input.capacity()));
            }
            long pts = System.nanoTime() / 1000;
            long last = recorder.getTimestamp();
            if (pts <= last) {
                pts = last + 1;
            }
            recorder.setTimestamp(pts);
            codec.queueInputBuffer(index, 0, read, pts, 0);
        } catch (IllegalStateException e) {
            // the codec was stopped meanwhile
        }
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        EncoderCallback.writeOutput(recorder, trackIndex, codec, index, info);
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        // the recording goes on without sound: the file no longer waits for a sound track
        if (trackIndex < 0 && writer != null) {
            writer.dropExpectedTrack();
            writer = null;
        }
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        trackIndex = recorder.addTrack(format);
    }
}
