/*
 * A bean for one kit's dependency file, with getters and setters for the kit name, the kit version
 * and a map of its plugins. Every field stays null until it is set, so the map is null until
 * setPlugins is called.
 */
package com.calverex.android.universal.stat;

import java.util.Map;

/**
 * One kit's dependency file (assets/kit_dependence/*): the kit and its plugins with versions.
 */
public class KITDepsBean {
    private String kitName;
    private String kitVersion;
    /**
     * Maps a string key to a PluginBean, whose only field is a version.
     */
    private Map<String, PluginBean> plugins;

    public String getKitName() {
        return kitName;
    }

    public void setKitName(String kitName) {
        this.kitName = kitName;
    }

    public String getKitVersion() {
        return kitVersion;
    }

    public void setKitVersion(String kitVersion) {
        this.kitVersion = kitVersion;
    }

    public Map<String, PluginBean> getPlugins() {
        return plugins;
    }

    public void setPlugins(Map<String, PluginBean> plugins) {
        this.plugins = plugins;
    }

    public static class PluginBean {
        private String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
