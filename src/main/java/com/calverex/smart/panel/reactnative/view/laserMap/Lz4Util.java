package com.calverex.smart.panel.reactnative.view.laserMap;

/** LZ4 block decompression of a sweeper's map data (the LZ4 block format, no frame). */
public class Lz4Util {
    private static final int MIN_MATCH = 4;

    /**
     * Decompresses the block src into dest; the number of bytes written, or a negative number when
     * src is not a valid block or its output does not fit dest.
     */
    public static int lz4DecompressSafe(byte[] src, byte[] dest) {
        int in = 0;
        int out = 0;
        while (in < src.length) {
            int token = src[in++] & 0xFF;
            int literals = token >>> 4;
            if (literals == 15) {
                int more;
                do {
                    if (in >= src.length) {
                        return -1;
                    }
                    more = src[in++] & 0xFF;
                    literals += more;
                } while (more == 255);
            }
            if (in + literals > src.length || out + literals > dest.length) {
                return -1;
            }
            System.arraycopy(src, in, dest, out, literals);
            in += literals;
            out += literals;
            if (in == src.length) {
                // the last sequence holds literals only
                return out;
            }
            if (in + 2 > src.length) {
                return -1;
            }
            int offset = (src[in] & 0xFF) | ((src[in + 1] & 0xFF) << 8);
            in += 2;
            if (offset == 0 || offset > out) {
                return -1;
            }
            int length = token & 0x0F;
            if (length == 15) {
                int more;
                do {
                    if (in >= src.length) {
                        return -1;
                    }
                    more = src[in++] & 0xFF;
                    length += more;
                } while (more == 255);
            }
            length += MIN_MATCH;
            if (out + length > dest.length) {
                return -1;
            }
            // byte by byte: a match may overlap the bytes it copies
            for (int i = 0; i < length; i++) {
                dest[out] = dest[out - offset];
                out++;
            }
        }
        return out;
    }
}
