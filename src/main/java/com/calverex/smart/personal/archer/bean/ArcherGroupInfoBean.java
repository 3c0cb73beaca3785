package com.calverex.smart.personal.archer.bean;

/**
 * A cell group known to the personal page (thingarchercell_config.json): its name and class.
 */
public class ArcherGroupInfoBean {
    public String name;
    public String clazz;
}
