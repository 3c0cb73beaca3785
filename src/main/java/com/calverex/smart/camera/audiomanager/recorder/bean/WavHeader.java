/*
 * Lays out a 44-byte little-endian header from the config's rate, channels and bit depth, taking
 * the data size as the given whole-file length minus the header.
 */
package com.calverex.smart.camera.audiomanager.recorder.bean;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 44-byte RIFF/WAVE header of a PCM recording of the given total file length.
 */
public class WavHeader {
    private static final int SIZE = 44;
    private final AudioRecordConfig config;
    private final long fileLength;

    public WavHeader(AudioRecordConfig config, long fileLength) {
        this.config = config;
        this.fileLength = fileLength;
    }

    public byte[] toBytes() {
        int channels = config.getChannelCount();
        int bits = config.getBitsPerSample();
        int rate = config.getSamplingRate();
        // A length under 44 gives a data size of 0 rather than a negative one.
        long dataLength = Math.max(0, fileLength - SIZE);
        ByteBuffer header = ByteBuffer.allocate(SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'});
        // The RIFF size is the file minus the 8 bytes before it: a 16044-byte file gives data
        // 16000 and 16036 here.
        header.putInt((int) (dataLength + SIZE - 8));
        header.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        header.putInt(16);
        header.putShort((short) 1);
        header.putShort((short) channels);
        header.putInt(rate);
        // Byte rate with the defaults is 8000 × 1 × 16 / 8 = 16000, and the block align below is
        // 2.
        header.putInt(rate * channels * bits / 8);
        header.putShort((short) (channels * bits / 8));
        header.putShort((short) bits);
        header.put(new byte[]{'d', 'a', 't', 'a'});
        header.putInt((int) dataLength);
        return header.array();
    }
}
