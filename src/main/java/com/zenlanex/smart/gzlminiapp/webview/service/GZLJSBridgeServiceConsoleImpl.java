/*
 * Receives JS console calls and writes them to GZLLog. log and info use verbose, debug uses debug,
 * warn uses warning and error uses error. group sets a replacement log tag until groupEnd, and the
 * default tag is "JSV8".
 */
package com.zenlanex.smart.gzlminiapp.webview.service;

import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSBridgeConsole;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;

public class GZLJSBridgeServiceConsoleImpl implements IServiceJSBridgeConsole {
    private final String TAG = "JSV8";

    public GZLJSBridgeServiceConsoleImpl() {
        super();
    }

    private String newTag = null;

    /**
     * Joins values with ", " through StringBuilder.append. Example: ("a", 1, null) gives "a, 1,
     * null"; a null array gives an empty string, or four spaces when addTab is set.
     */
    private static String getPrintStr(boolean addTab, Object... contents) {
        StringBuilder sb = new StringBuilder();
        if (addTab) {
            sb.append("    ");
        }
        if (contents == null) {
            return sb.toString();
        }
        int len = contents.length;
        final String comma = ", ";
        for (int i = 0; i < len; i++) {
            final Object content = contents[i];
            sb.append(content);
            if (i != len - 1) {
                sb.append(comma);
            }
        }

        return sb.toString();
    }

    @Override
    public void log(Object... contents) {
        String tag = getTag();
        String log = getPrintStr(false, contents);
        GZLLog.v(tag, log);
    }

    @Override
    public void debug(Object... contents) {
        String tag = getTag();
        String log = getPrintStr(false, contents);
        GZLLog.d(tag, log);
    }

    @Override
    public void info(Object... contents) {
        String tag = getTag();
        String log = getPrintStr(false, contents);
        GZLLog.v(tag, log);
    }

    @Override
    public void warn(Object... contents) {
        String tag = getTag();
        String log = getPrintStr(false, contents);
        GZLLog.w(tag, log);
    }

    @Override
    public void error(Object... contents) {
        String tag = getTag();
        String log = getPrintStr(false, contents);
        GZLLog.e(tag, log);
    }

    @Override
    public void group(String title) {
        // One level only: a new group replaces the current tag rather than nesting, and an empty
        // title leaves the default tag in effect.
        newTag = title;
    }

    @Override
    public void groupEnd() {
        newTag = null;
    }

    private String getTag() {
        // Falls back to "JSV8" when no group is open or the group title is null or empty.
        return TextUtils.isEmpty(newTag) ? TAG : newTag;
    }
}
