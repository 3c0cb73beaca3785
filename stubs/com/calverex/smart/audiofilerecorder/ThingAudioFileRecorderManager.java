// Stand-in for the SDK's audio file recorder engine (a native wav/mp3 encoder no registry serves):
// records the microphone as 16-bit PCM and writes a WAV file; no MP3 encoder is here, so an "mp3"
// recording is written as WAV data too.
package com.calverex.smart.audiofilerecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.audiofilerecorder.api.ThingAudioFileRecorderInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ThingAudioFileRecorderManager {

    private ThingAudioFileRecorderManager() {
    }

    public static void init(Context context) {
    }

    public static ThingAudioFileRecorderInterface createAudioFileRecorder() {
        return new WavRecorder();
    }

    private static final class WavRecorder implements ThingAudioFileRecorderInterface {
        private int sampleRate = 8000;
        private int channels = 1;
        private AudioRecord record;
        private Thread reader;
        private volatile boolean running;
        private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        private String path;

        @Override
        public int initialize(String config) {
            JSONObject o = JSON.parseObject(config);
            if (o != null) {
                sampleRate = o.getIntValue("sample_rate") > 0 ? o.getIntValue("sample_rate") : sampleRate;
                channels = o.getIntValue("channels") == 2 ? 2 : 1;
            }
            return 0;
        }

        @Override
        public int startRecord(String path) {
            this.path = path;
            int channelMask = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
            int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT), 2048);
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT, size);
                record.startRecording();
            } catch (RuntimeException e) {
                record = null;
                return -1;
            }
            running = true;
            reader = new Thread(() -> {
                byte[] buffer = new byte[size];
                while (running) {
                    int n = record.read(buffer, 0, buffer.length);
                    if (n > 0) {
                        synchronized (pcm) {
                            pcm.write(buffer, 0, n);
                        }
                    }
                }
            }, "AudioFileRecorder");
            reader.start();
            return 0;
        }

        @Override
        public int stopRecord() {
            running = false;
            if (reader != null) {
                try {
                    reader.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (record != null) {
                record.stop();
            }
            return path == null ? -1 : write();
        }

        private int write() {
            byte[] data;
            synchronized (pcm) {
                data = pcm.toByteArray();
            }
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVE".getBytes())
                    .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                    .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                    .put("data".getBytes()).putInt(data.length);
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(header.array());
                out.write(data);
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        public int deInitialize() {
            if (record != null) {
                record.release();
                record = null;
            }
            return 0;
        }

        @Override
        public void destroy() {
            deInitialize();
        }
    }
}
