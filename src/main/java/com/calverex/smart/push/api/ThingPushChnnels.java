/*
 * Defines push notification channel IDs and names, sound file paths and numeric sound types, plus
 * a mapping from sound path to type. channelIds, channelNames and medialFileTypes are parallel
 * five-entry arrays in the order common, short bell, long bell, doorbell, warn bell.
 */
package com.calverex.smart.push.api;

import com.calverex.smart.api.MicroContext;

public class ThingPushChnnels {

    /**
     * Built by reversing a literal at class load; every channel ID starts with this prefix.
     */
    public static final String CHANNEL_PREFIX = new StringBuilder("ayut").reverse().toString();

    public static final String[] channelIds = {CHANNEL_PREFIX + "_common", CHANNEL_PREFIX + "_shortbell",
            CHANNEL_PREFIX + "_longbell", CHANNEL_PREFIX + "_doorbell", CHANNEL_PREFIX + "_warnbell"};

    /**
     * Resolved once from the application's resources when the class initializes, so a null
     * application at that moment fails class initialization.
     */
    public static final String[] channelNames = {MicroContext.getApplication().getString(R.string.push_channel_common),
            MicroContext.getApplication().getString(R.string.push_channel_shortbell),
            MicroContext.getApplication().getString(R.string.push_channel_longbell),
            MicroContext.getApplication().getString(R.string.push_channel_doorbell),
            MicroContext.getApplication().getString(R.string.push_channel_warnbell)};

    public static final String CHANNEL_SOUND_SHORTBELL_FILE = "/raw/shortbell";
    public static final String CHANNEL_SOUND_LONGBELL_FILE = "/raw/longbell";
    public static final String CHANNEL_SOUND_DOORBELL_FILE = "/raw/doorbell";
    public static final String CHANNEL_SOUND_WARNBELL_FILE = "/raw/thing_warnbell";
    /**
     * The older warn bell path, differing only in the replaced segment; transferSound maps it to
     * the same type.
     */
    public static final String CHANNEL_SOUND_WARNBELL_FILE_OLD = CHANNEL_SOUND_WARNBELL_FILE
            .replace("thing", new StringBuilder("yt").reverse().toString());

    public static final int CHANNEL_SOUND_DEFAULT_NUM = 100;
    public static final int CHANNEL_SOUND_SHORTBELL_NUM = 12;
    public static final int CHANNEL_SOUND_LONGBELL_NUM = 13;
    public static final int CHANNEL_SOUND_DOORBELL_NUM = 15;
    public static final int CHANNEL_SOUND_WARNBELL_NUM = 17;
    public static final int[] medialFileTypes = new int[]{100, 12, 13, 15, 17};

    public static int transferSound(String sound) {
        int soundType = 1;
        switch (sound) {
            case CHANNEL_SOUND_SHORTBELL_FILE:
                soundType = CHANNEL_SOUND_SHORTBELL_NUM;
                break;
            case CHANNEL_SOUND_LONGBELL_FILE:
                soundType = CHANNEL_SOUND_LONGBELL_NUM;
                break;
            case CHANNEL_SOUND_DOORBELL_FILE:
                soundType = CHANNEL_SOUND_DOORBELL_NUM;
                break;
            case CHANNEL_SOUND_WARNBELL_FILE:
                soundType = CHANNEL_SOUND_WARNBELL_NUM;
                break;
        }
        // Checked after the switch because this value is computed at run time and cannot be a case
        // label. Example: "/raw/doorbell" gives 15, an unknown path keeps 1, and a null sound
        // throws at the switch.
        if (CHANNEL_SOUND_WARNBELL_FILE_OLD.equals(sound)) {
            return CHANNEL_SOUND_WARNBELL_NUM;
        }
        return soundType;
    }
}
