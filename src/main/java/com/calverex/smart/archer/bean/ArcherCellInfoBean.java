package com.calverex.smart.archer.bean;

/**
 * A cell known to the app (thingarchercell_config.json): its name, kind (CellType index) and class.
 */
public class ArcherCellInfoBean {
    private String name;
    private int type;
    private String clazz;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }
}
