/*
 * Produces the key stream in 64-byte blocks and XORs it into the caller's bytes. The constructor
 * loads the 16-word state from constants, key, counter and nonce. decrypt consumes keyStream and
 * refills it through nextBlock, which mixes a copy of the state and then advances the counter.
 */
package com.calverex.imagepipeline.okhttp3;

/**
 * The ChaCha20 stream cipher (RFC 7539: 32-byte key, 12-byte nonce, 32-bit block counter) of
 * encrypted images on devices whose platform lacks it. The key stream runs on across calls, so a
 * stream may be decrypted in chunks of any size.
 */
public class ChaCha20 {
    private static final int KEY_SIZE = 32;
    private static final int NONCE_SIZE = 12;

    private final int[] state = new int[16];
    private final int[] working = new int[16];
    private final byte[] keyStream = new byte[64];
    /**
     * Starts at 64, which marks the buffer as used up, so the first byte decrypt asks for triggers
     * nextBlock.
     */
    private int keyStreamPos = 64;

    public ChaCha20(byte[] key, byte[] nonce, int counter) {
        if (key == null || key.length != KEY_SIZE) {
            throw new IllegalArgumentException("key must be 32 bytes");
        }
        if (nonce == null || nonce.length != NONCE_SIZE) {
            throw new IllegalArgumentException("nonce must be 12 bytes");
        }
        state[0] = 0x61707865;
        state[1] = 0x3320646e;
        state[2] = 0x79622d32;
        state[3] = 0x6b206574;
        for (int i = 0; i < 8; i++) {
            // Key bytes are read as eight little-endian words; for example, bytes 01 00 00 00
            // become the int 1.
            state[4 + i] = littleEndian(key, i * 4);
        }
        // Counter of the first block; nextBlock adds one per 64 bytes, so counter 1 covers stream
        // bytes 0 to 63 and counter 2 the next 64.
        state[12] = counter;
        for (int i = 0; i < 3; i++) {
            state[13 + i] = littleEndian(nonce, i * 4);
        }
    }

    /** dst[0..len) = src[0..len) xor the next len bytes of key stream (the same as encrypt). */
    public void decrypt(byte[] dst, byte[] src, int len) {
        for (int i = 0; i < len; i++) {
            if (keyStreamPos == 64) {
                nextBlock();
            }
            // dst and src may be the same array, since each byte is read before it is written at
            // the same index.
            dst[i] = (byte) (src[i] ^ keyStream[keyStreamPos++]);
        }
    }

    private void nextBlock() {
        System.arraycopy(state, 0, working, 0, 16);
        // Ten double rounds: four column quarter rounds, then four diagonal ones, which makes
        // twenty rounds in all.
        for (int i = 0; i < 10; i++) {
            quarterRound(0, 4, 8, 12);
            quarterRound(1, 5, 9, 13);
            quarterRound(2, 6, 10, 14);
            quarterRound(3, 7, 11, 15);
            quarterRound(0, 5, 10, 15);
            quarterRound(1, 6, 11, 12);
            quarterRound(2, 7, 8, 13);
            quarterRound(3, 4, 9, 14);
        }
        for (int i = 0; i < 16; i++) {
            // Each output word is the mixed word plus the input word, and it is stored
            // little-endian as four key stream bytes.
            int v = working[i] + state[i];
            keyStream[i * 4] = (byte) v;
            keyStream[i * 4 + 1] = (byte) (v >>> 8);
            keyStream[i * 4 + 2] = (byte) (v >>> 16);
            keyStream[i * 4 + 3] = (byte) (v >>> 24);
        }
        state[12]++;
        keyStreamPos = 0;
    }

    private void quarterRound(int a, int b, int c, int d) {
        int[] x = working;
        x[a] += x[b];
        x[d] = Integer.rotateLeft(x[d] ^ x[a], 16);
        x[c] += x[d];
        x[b] = Integer.rotateLeft(x[b] ^ x[c], 12);
        x[a] += x[b];
        x[d] = Integer.rotateLeft(x[d] ^ x[a], 8);
        x[c] += x[d];
        x[b] = Integer.rotateLeft(x[b] ^ x[c], 7);
    }

    private static int littleEndian(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
    }
}
