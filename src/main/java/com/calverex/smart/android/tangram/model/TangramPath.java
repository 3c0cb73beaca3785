/*
 * TangramPath pairs a ConfigPath with an app version and a config version. Both versions are
 * either parsed from a source string of the form path:appVersion:version, or passed in directly,
 * in which case that source string is built from them. Each version is also split into an array of
 * dotted integers, so choiseNewOne can pick the newer of two paths by comparing the app version
 * first and the config version only on a tie.
 */
package com.calverex.smart.android.tangram.model;

import android.text.TextUtils;

import com.calverex.smart.android.tangram.utils.Preconditions;

public class TangramPath {
    private ConfigPath path;
    private String appId;
    private String appVersion;
    private String version;
    private String pathSource;
    private int[] appVersionCodes;
    private int[] versionCodes;
    private static final String DOT = "\\.";

    public TangramPath(ConfigPath path, String appId, String pathSource) {
        this.path = path;
        this.appId = appId;
        this.pathSource = pathSource;
        parse(pathSource);
    }

    public TangramPath(ConfigPath path, String appId, String appVersion, String version) {
        this.path = path;
        this.appId = appId;
        this.appVersion = appVersion;
        this.version = version;
        this.appVersionCodes = parseVersion(appVersion);
        this.versionCodes = parseVersion(version);
        StringBuilder builder = new StringBuilder(path.getPath());
        builder.append(ConfigPath.PATH_SEPARATOR);
        builder.append(appVersion);
        builder.append(ConfigPath.PATH_SEPARATOR);
        builder.append(version);
        this.pathSource = builder.toString();
    }

    public String getPathSource() {
        return this.pathSource;
    }

    private void parse(String pathSource) {
        // The source must be longer than the path text, and the prefix is then removed by length
        // alone. For example, path ns:g:c with source ns:g:c:1.2:3 leaves ":1.2:3", then "1.2:3",
        // which gives app version 1.2 and version 3.
        Preconditions.checkArgument(this.path.getPath().length() < pathSource.length());
        String tmp = pathSource.substring(this.path.getPath().length());
        if (tmp.startsWith(ConfigPath.PATH_SEPARATOR)) {
            tmp = tmp.substring(1);
        }
        String[] split = tmp.split(ConfigPath.PATH_SEPARATOR);
        // Both version segments must be present and non-empty, and any further segments are
        // ignored.
        Preconditions.checkArgument(split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1]), "config need version info");
        this.appVersion = split[0];
        this.version = split[1];
        this.appVersionCodes = parseVersion(this.appVersion);
        this.versionCodes = parseVersion(this.version);
    }

    /**
     * Splits on dots and parses each part as an int, so "1.10.2" becomes {1, 10, 2}. A null or
     * empty version gives an empty array, and a non-numeric part makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int[] parseVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return new int[0];
        }
        String[] split = version.split("\\.");
        int[] retInt = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            retInt[i] = Integer.parseInt(split[i]);
        }
        return retInt;
    }

    public ConfigPath getPath() {
        return this.path;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getVersion() {
        return this.version;
    }

    @Deprecated
    public String getAppId() {
        return this.appId;
    }

    /**
     * Returns the path with the higher app version and breaks a tie with the config version,
     * returning this object when both versions are equal.
     */
    public TangramPath choiseNewOne(TangramPath right) {
        int a = compare(this.appVersionCodes, right.appVersionCodes);
        if (a > 0) {
            return this;
        }
        if (a < 0) {
            return right;
        }
        int a2 = compare(this.versionCodes, right.versionCodes);
        if (a2 > 0) {
            return this;
        }
        return a2 < 0 ? right : this;
    }

    /**
     * Stops at the first differing element and returns 1 or -1. If the shared prefix is equal, the
     * longer array counts as newer, so {1,2} is older than {1,2,0} and {1,10} is newer than
     * {1,9,9}.
     */
    private int compare(int[] appVersionLeft, int[] appVersionRight) {
        int ret = 0;
        int i = 0;
        int length = Math.min(appVersionLeft.length, appVersionRight.length);
        while (true) {
            if (i >= length) {
                break;
            }
            int diff = appVersionLeft[i] - appVersionRight[i];
            if (diff <= 0) {
                if (diff >= 0) {
                    i++;
                } else {
                    ret = -1;
                    break;
                }
            } else {
                ret = 1;
                break;
            }
        }
        if (ret == 0 && appVersionLeft.length != appVersionRight.length) {
            if (appVersionLeft.length > appVersionRight.length) {
                return 1;
            }
            return -1;
        }
        return ret;
    }
}
