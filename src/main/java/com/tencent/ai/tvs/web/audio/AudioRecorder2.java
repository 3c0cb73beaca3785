/*
 * One shared recorder. startRecord opens the microphone and starts a thread that appends each
 * buffer it reads to an in-memory stream; stopRecord copies that stream and frees everything. All
 * three public methods are synchronized on the instance, and startRecord calls release first, so a
 * second start discards the earlier recording.
 */
package com.tencent.ai.tvs.web.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone for a page, between startRecord and
 * stopRecord, which returns what was recorded.
 */
public final class AudioRecorder2 {
    private static final int SAMPLE_RATE = 16000;
    private static final AudioRecorder2 INSTANCE = new AudioRecorder2();

    private AudioRecord record;
    private Thread reader;
    private ByteArrayOutputStream data;

    private AudioRecorder2() {
    }

    public static AudioRecorder2 getInstance() {
        return INSTANCE;
    }

    public synchronized boolean startRecord() {
        release();
        // getMinBufferSize returns a negative error code when the format is not supported, and
        // then start fails.
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (size <= 0) {
            return false;
        }
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            // The constructor can leave the recorder uninitialised without throwing, so its state
            // is checked before recording starts.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                release();
                return false;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            release();
            return false;
        }
        // The thread keeps its own references, so release setting the fields to null does not
        // affect a read loop that is still running.
        final AudioRecord r = record;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        data = out;
        reader = new Thread(() -> {
            byte[] buf = new byte[size];
            // An interrupt alone does not unblock read. The loop also ends when read returns 0 or
            // an error code once the recorder is stopped.
            while (!Thread.currentThread().isInterrupted()) {
                int n = r.read(buf, 0, buf.length);
                if (n <= 0) {
                    break;
                }
                // Writes and the copy in stopRecord lock the same stream, so a copy never sees a
                // half-written buffer.
                synchronized (out) {
                    out.write(buf, 0, n);
                }
            }
        }, "AudioRecorder2");
        reader.start();
        return true;
    }

    /** Stops recording; the PCM bytes recorded, or null when nothing was being recorded. */
    public synchronized byte[] stopRecord() {
        ByteArrayOutputStream out = data;
        // The stream is taken before release clears data. Bytes the thread writes after the copy
        // are not returned.
        release();
        if (out == null) {
            return null;
        }
        synchronized (out) {
            return out.toByteArray();
        }
    }

    public synchronized void release() {
        if (reader != null) {
            reader.interrupt();
            reader = null;
        }
        if (record != null) {
            try {
                // stop throws IllegalStateException if recording never started; that is ignored so
                // that release still runs.
                record.stop();
            } catch (IllegalStateException ignore) {
            }
            record.release();
            record = null;
        }
        data = null;
    }
}
