package com.calverex.android.universal.apimanager;

/**
 * One plugin row of the plugin table: the class that implements the module.
 */
public class TUNIModuleInfo {
    public String name;
}
