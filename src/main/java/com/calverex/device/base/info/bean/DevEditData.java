/*
 * Holds the data for one editable row. The title and subtitle go to the IThingBaseData
 * constructor, while an admin flag and a target string are kept here behind plain getters and
 * setters.
 */
package com.calverex.device.base.info.bean;

import com.calverex.smart.archer.api.bean.IThingBaseData;

public class DevEditData extends IThingBaseData {
    /**
     * isAdmin
     */
    private boolean isAdmin;
    /**
     * target
     */
    private String target;

    /**
     * The no-argument constructor leaves isAdmin false and target null until the setters are
     * called.
     */
    public DevEditData() {
    }

    public DevEditData(String title, String subTitle, boolean isAdmin, String target) {
        super(title, subTitle);
        this.isAdmin = isAdmin;
        this.target = target;
    }

    /**
     * @Description check if is admin
     */
    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * @Description get target
     */
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
