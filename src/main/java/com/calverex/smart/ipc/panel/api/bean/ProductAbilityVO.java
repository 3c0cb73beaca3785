/*
 * Plain data holder for one product ability: a code identifying the function, whether it is
 * switched on, and a free-form extension config string, read and written through getters and
 * setters.
 */
package com.calverex.smart.ipc.panel.api.bean;

public class ProductAbilityVO {

    /**
     * 拓展为功能id
     * */
    private String abilityCode;

    /**
     * Exposed as isOpen() and setOpen(), following JavaBean boolean naming.
     */
    private boolean isOpen;

    /**
     * 功能身体的拓展字段
     * */
    private String extConfig;

    public String getAbilityCode() {
        return abilityCode;
    }

    public void setAbilityCode(String abilityCode) {
        this.abilityCode = abilityCode;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getExtConfig() {
        return extConfig;
    }

    public void setExtConfig(String extConfig) {
        this.extConfig = extConfig;
    }
}
