package com.garnorio.videorecord.capture.recorder.codec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

/**
 * Sound of a recording: the microphone (44.1 kHz mono) encoded as AAC into the recording's file.
 * When the microphone or encoder cannot be set up the file is written without sound.
 */
public class AudioEncoder {

    private static final int SAMPLE_RATE = 44100;
    private static final String MIME = "audio/mp4a-latm";

    private AudioRecord audioRecord;
    private MediaCodec codec;

    public AudioEncoder(AudioEncoderCallback callback, FileWriter writer) {
        try {
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096) * 2);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone unavailable");
            }
            MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.setCallback(callback);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            callback.attach(audioRecord, writer);
            writer.expectTrack();
        } catch (Exception e) {
            release();
        }
    }

    public void start() {
        if (audioRecord != null && codec != null) {
            audioRecord.startRecording();
            codec.start();
        }
    }

    public void release() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                // not recording
            }
            audioRecord.release();
            audioRecord = null;
        }
        VideoEncoder.releaseCodec(codec);
        codec = null;
    }
}
