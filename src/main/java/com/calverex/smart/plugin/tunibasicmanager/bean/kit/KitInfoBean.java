package com.calverex.smart.plugin.tunibasicmanager.bean.kit;

import java.util.List;

/**
 * A kit of thing_ttt_kit_config.json: its name and the plugins it groups.
 */
public class KitInfoBean {
    private String name;
    private List<PluginInfoBean> plugins;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PluginInfoBean> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<PluginInfoBean> plugins) {
        this.plugins = plugins;
    }
}
