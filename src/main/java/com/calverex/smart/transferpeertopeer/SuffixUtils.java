/*
 * Returns a name's extension with its dot, ignoring any query after '?'; null gives null.
 */
package com.calverex.smart.transferpeertopeer;

public class SuffixUtils {

    public static String getFileFormat(String albumName) {
        if (albumName == null) {
            return null;
        } else {
            int idx = albumName.indexOf("?");
            // "a.jpg?v=2" gives ".jpg"; a name with no dot gives "".
            String name = idx > 0 ? albumName.substring(0, idx) : albumName;
            int pos = name.lastIndexOf(".");
            return pos < 0 ? "" : name.substring(pos);
        }
    }
}
