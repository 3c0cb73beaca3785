package com.calverex.smart.transferpeertopeer;

public class SuffixUtils {

    /**
     * Returns the suffix with its dot and drops a query after it: "a.mp4?t=1" gives ".mp4",
     * "a.jpg" gives ".jpg".
     */
    public static String getFileFormat(String albumName) {
        if (albumName == null) {
            return null;
        } else {
            int pos = albumName.lastIndexOf(".");
            int idx = albumName.indexOf("?");
            return idx > 0 && idx > pos ? albumName.substring(pos, idx) : albumName.substring(pos);
        }
    }
}
