/*
 * Maps one-byte media type codes 0x01 to 0x06 onto named constants, with NA standing for 0x00 and
 * for any unknown code.
 */
package com.calverex.smart.video.bean;

public enum MediaType {
    PIC(0x01), VIDEO(0x02), PICS(0x03), ENCRYPT_PIC(0x04), AUDIO(0x05), ENCRYPT_VIDEO(0x06),
    NA(0x00);
    int code;

    MediaType(int code) {
        this.code = code;
    }

    /**
     * Any value outside 0x01 to 0x06, negatives included, yields NA rather than null, so callers
     * always get a constant back.
     */
    public static MediaType parseInt(int code) {
        MediaType ret = null;
        switch (code) {
            case 0x01:
                ret = PIC;
                break;
            case 0x02:
                ret = VIDEO;
                break;
            case 0x03:
                ret = PICS;
                break;
            case 0x04:
                ret = ENCRYPT_PIC;
                break;
            case 0x05:
                ret = AUDIO;
                break;
            case 0x06:
                ret = ENCRYPT_VIDEO;
                break;
            default:
                ret = NA;
                break;
        }

        return ret;
    }
}
