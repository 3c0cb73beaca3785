package com.calverex.smart.personal.archer.bean;

/**
 * A cell known to the personal page (thingarchercell_config.json): its name, kind and class.
 */
public class ArcherCellInfoBean {
    public String name;
    public int type;
    public String clazz;
}
