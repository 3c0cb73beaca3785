package com.calverex.smart.archer.bean;

/**
 * A cell group known to the app (thingarchercell_config.json): its name and class.
 */
public class ArcherGroupInfoBean {
    private String name;
    private String clazz;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }
}
