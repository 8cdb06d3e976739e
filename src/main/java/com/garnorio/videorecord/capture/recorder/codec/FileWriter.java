package com.garnorio.videorecord.capture.recorder.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The mp4 file a recording is written to. The file starts once every expected track (video, plus
 * sound when an AudioEncoder records it, unless its encoder fails first) has been added; samples
 * before that are dropped.
 */
public class FileWriter {

    private MediaMuxer muxer;
    private int expectedTracks = 1;
    private int addedTracks;
    private boolean started;

    public FileWriter(String path) {
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | IllegalArgumentException e) {
            muxer = null;
        }
    }

    /** One more track will be added before the file starts. */
    synchronized void expectTrack() {
        expectedTracks++;
    }

    /** An expected track will not be added; the file starts when the tracks already added were the rest. */
    synchronized void dropExpectedTrack() {
        expectedTracks--;
        if (muxer != null && !started) {
            startWhenAllAdded();
        }
    }

    /**
     * Adds a track and starts the file when it was the last one expected.
     *
     * @return the track index, -1 when the file could not be created
     */
    public synchronized int addTrack(MediaFormat format) {
        if (muxer == null || started) {
            return -1;
        }
        int index = muxer.addTrack(format);
        addedTracks++;
        startWhenAllAdded();
        return index;
    }

    /** Starts the file once at least one track is in and no other is expected. */
    private void startWhenAllAdded() {
        if (addedTracks > 0 && addedTracks >= expectedTracks) {
            muxer.start();
            started = true;
        }
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (started && trackIndex >= 0) {
            muxer.writeSampleData(trackIndex, buffer, info);
        }
    }

    public synchronized void release() {
        if (muxer == null) {
            return;
        }
        try {
            if (started) {
                muxer.stop();
            }
        } catch (IllegalStateException e) {
            // nothing was written
        }
        muxer.release();
        muxer = null;
        started = false;
    }
}
