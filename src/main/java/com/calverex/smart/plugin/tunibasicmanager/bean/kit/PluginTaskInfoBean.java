package com.calverex.smart.plugin.tunibasicmanager.bean.kit;

import java.util.List;

/**
 * The task a plugin serves: its name, its methods and the events a page may listen to.
 */
public class PluginTaskInfoBean {
    private String name;
    private List<String> methods;
    private List<String> registerEvents;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getMethods() {
        return methods;
    }

    public void setMethods(List<String> methods) {
        this.methods = methods;
    }

    public List<String> getRegisterEvents() {
        return registerEvents;
    }

    public void setRegisterEvents(List<String> registerEvents) {
        this.registerEvents = registerEvents;
    }
}
