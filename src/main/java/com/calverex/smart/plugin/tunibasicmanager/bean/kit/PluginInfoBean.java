package com.calverex.smart.plugin.tunibasicmanager.bean.kit;

/**
 * A plugin of a kit: its name (also the name of its file in thing_uni_plugins) and its task.
 */
public class PluginInfoBean {
    private String name;
    private PluginTaskInfoBean task;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PluginTaskInfoBean getTask() {
        return task;
    }

    public void setTask(PluginTaskInfoBean task) {
        this.task = task;
    }
}
