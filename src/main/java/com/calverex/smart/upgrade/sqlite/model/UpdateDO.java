package com.calverex.smart.upgrade.sqlite.model;

/**
 * A downloaded app package waiting to be installed: its text, upgrade level and file.
 */
public class UpdateDO {

    public String message;

    public int upgradeLevel;

    /** the downloaded package's path */
    public String dowloadFile;

    public int getUpgradeLevel() {
        return upgradeLevel;
    }
}
