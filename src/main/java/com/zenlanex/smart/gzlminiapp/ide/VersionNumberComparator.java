/*
 * Orders dotted numeric version strings, and npm-style versions that add a hyphenated suffix such
 * as "1.2.0-beta.3". The Comparator method hands off to compareVersion, so an instance can sort
 * plain version strings. compareNpmVersion compares the base part with compareVersion first. When
 * the bases match, it decides by the last dot segment and by the tag text between the hyphen and
 * that segment.
 */
package com.zenlanex.smart.gzlminiapp.ide;

import java.util.Comparator;

/**
 * Compare version tool class
 */
public class VersionNumberComparator implements Comparator<String> {
    @Override
    public int compare(String version1, String version2) {
        return compareVersion(version1, version2);
    }

    public static int compareVersion(String version1, String version2) {
        // A null second version ranks below any first version, so the result is 1.
        if (null == version2) {
            return 1;
        }
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");

        // Missing trailing segments count as 0, so "1.2" and "1.2.0" compare equal. Segments are
        // compared as integers, so "1.10" beats "1.9", and a non-numeric segment makes parseInt
        // throw NumberFormatException.
        int n = Math.max(v1.length, v2.length);

        for (int i = 0; i < n; i++) {

            int v1_int = 0, v2_int = 0;

            if (i < v1.length) {
                v1_int = Integer.parseInt(v1[i]);
            }
            if (i < v2.length) {
                v2_int = Integer.parseInt(v2[i]);
            }
            if (v1_int == v2_int) {
                continue;
            } else if (v1_int > v2_int) {
                return 1;
            } else {
                return -1;
            }
        }
        return 0;
    }

    public static int compareNpmVersion(String version1, String version2) {
        if (null == version1 ) {
            return -1;
        }
        String[] npm_1 = version1.split("-");
        String[] npm_2 = version2.split("-");
        int compare = compareVersion(npm_1[0], npm_2[0]);
        // Only the text before the first hyphen goes into the base comparison. When the bases are
        // equal, a suffixed version ranks above a bare one: "1.2.0-beta.3" against "1.2.0" gives
        // 1.
        if (npm_1.length == 1 && npm_2.length == 1) {
            return compare;
        } else if (compare != 0) {
            return compare;
        } else if (npm_1.length > 1 && npm_2.length <= 1) {
            return 1;
        } else if (npm_1.length <= 1 && npm_2.length > 1) {
            return -1;
        }

        // Both have a suffix and equal bases. The suffix number is the last
        // dot segment, e.g. "3" in "1.2.0-beta.3".
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");

        String last_1 = v1[v1.length - 1];
        String last_2 = v2[v2.length - 1];

        // Only a smaller suffix number returns -1 here; a larger or equal number falls through to
        // the tag check.
        if(Integer.parseInt(last_1) < Integer.parseInt(last_2)) {
            return -1;
        }

        // Cuts out the tag between the first hyphen and the final dot. For "1.2.0-beta.3" the base
        // "1.2.0" has length 5, so the start is 6. The end is 12 - 1 - 1 = 10, which gives "beta".
        String busName_1 = version1.substring(npm_1[0].length() +1, version1.length() - last_1.length() -1);
        String busName_2 = version2.substring(npm_2[0].length() +1, version2.length() - last_2.length() -1);

        // Different tags give -1 whichever argument comes first, and equal tags give 1, including
        // when both suffix numbers match.
        if (!busName_1.equals(busName_2)) {
            return -1;
        } else {
            return 1;
        }
    }
}
