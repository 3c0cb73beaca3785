/*
 * Builds short identifiers from a three-digit random number followed by the last five digits of
 * the current time in milliseconds.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils;

import java.security.SecureRandom;
import java.util.Random;

public class Utils {

    private static Random random = new SecureRandom();

    public static String generateTitleId() {
        // nextInt(999) yields 0 to 998, and the loop below left-pads it to three digits, so 7 with
        // a time ending in 12345 gives "00712345".
        String random3 = String.valueOf(random.nextInt(999));
        int need = 3 - random3.length();
        if (need > 0) {
            for (int i = 0; i < need; i++) {
                random3 = "0" + random3;
            }
        }
        String time = String.valueOf(System.currentTimeMillis());
        time = time.substring(time.length() - 5);
        return random3 + time;
    }
}
