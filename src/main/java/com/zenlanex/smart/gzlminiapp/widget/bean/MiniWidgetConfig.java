/*
 * Describes a mini-program widget package: its minipack version string, per-page widget settings
 * keyed by page path, the entry path and the dependencies. getWidgetSize needs an exact path
 * match, ignoring one leading slash, and reports a size only when minipack is version 1.0.0 or
 * later. getWidgetConfig uses a looser substring match and returns the chosen settings as a fresh
 * JSONObject.
 */
package com.zenlanex.smart.gzlminiapp.widget.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class MiniWidgetConfig {
    private String minipack;
    private Map<String, Map<String, Object>> widgets;
    private String entryWidgetPath;
    private Map<String, Object> dependencies;

    public String getMinipack() {
        return minipack;
    }

    public void setMinipack(String minipack) {
        this.minipack = minipack;
    }

    /**
     * Returns null for an empty path, no widgets, no matching key, an older or unparsable
     * minipack, or a missing "size" entry. A numeric size is turned into a string, so 2 becomes
     * "2".
     */
    public String getWidgetSize(String realPagePath) {
        if (TextUtils.isEmpty(realPagePath)) {
            return null;
        }
        if (widgets == null) {
            return null;
        }
        Map<String, Object> kvMap = null;
        for (Map.Entry<String, Map<String, Object>> entryItem : widgets.entrySet()) {
            String widgetPagePath = entryItem.getKey();
            if (widgetPagePath.startsWith("/")) {
                widgetPagePath = widgetPagePath.substring(1);
            }
            // One leading slash is removed on each side, so "/pages/a" matches the key "pages/a".
            if (realPagePath.startsWith("/")) {
                realPagePath = realPagePath.substring(1);
            }
            if (widgetPagePath.equals(realPagePath)) {
                kvMap = entryItem.getValue();
                break;
            }
        }
        if (isNewCI(minipack) && kvMap != null) {
            if (kvMap.containsKey("size")) {
                return String.valueOf(kvMap.get("size"));
            }
        }
        return null;
    }

    /**
     * Compares the first three dot-separated parts of minipack, taken before any "-", against
     * 1.0.0. For example, "1.2.0-beta" gives true because 2 > 0, "1.0.0" gives true, and "0.9.5"
     * gives false. "1.0" has fewer than three parts and gives false. Null or non-numeric parts
     * throw and also give false.
     */
    private boolean isNewCI(String minipack) {
        int[] biggestVersion = {1, 0, 0};
        try {
            String[] versionSplit = minipack.split("-")[0].split("\\.");
            if (versionSplit.length >= biggestVersion.length) {
                for (int i = 0; i < biggestVersion.length; i++) {
                    if (Integer.parseInt(versionSplit[i]) > biggestVersion[i]) {
                        return true;
                    } else if (Integer.parseInt(versionSplit[i]) < biggestVersion[i]) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public JSONObject getWidgetConfig(String realPagePath) {
        if (TextUtils.isEmpty(realPagePath)) {
            return new JSONObject();
        }
        if (widgets == null) {
            return new JSONObject();
        }
        JSONObject widgetConfig = new JSONObject();
        for (String widgetItem : widgets.keySet()) {
            // Matches when either string contains the other, so the first key found in the map's
            // iteration order wins. For example, the path "pages/a" also matches the key
            // "pages/ab".
            if (widgetItem.contains(realPagePath) || realPagePath.contains(widgetItem)) {
                // Round-trips through a JSON string, so the result is a separate JSONObject rather
                // than the stored inner map.
                widgetConfig = JSONObject.parseObject(JSON.toJSONString(widgets.get(widgetItem)));
                break;
            }
        }
        return widgetConfig;
    }

    public Map<String, Map<String, Object>> getWidgets() {
        return widgets;
    }

    public void setWidgets(Map<String, Map<String, Object>> widgets) {
        this.widgets = widgets;
    }

    public String getEntryWidgetPath() {
        return entryWidgetPath;
    }

    public void setEntryWidgetPath(String entryWidgetPath) {
        this.entryWidgetPath = entryWidgetPath;
    }

    public void setDependencies(Map<String, Object> dependencies) {
        this.dependencies = dependencies;
    }

    public Map<String, Object> getDependencies() {
        return dependencies;
    }
}
