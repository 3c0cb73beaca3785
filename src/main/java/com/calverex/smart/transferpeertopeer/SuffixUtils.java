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
            int idx = albumName.indexOf("?");
            int pos = (idx > 0 ? albumName.substring(0, idx) : albumName).lastIndexOf(".");
            if (pos < 0) {
                return "";
            }
            return idx > 0 && idx > pos ? albumName.substring(pos, idx) : albumName.substring(pos);
        }
    }
}
