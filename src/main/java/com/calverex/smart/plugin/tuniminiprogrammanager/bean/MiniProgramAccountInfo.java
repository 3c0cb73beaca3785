/*
 * Groups an app's id, name, icon, version and envVersion as public strings, null by default.
 */
package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

public class MiniProgramAccountInfo {

    public String appId;
    public String appName;
    public String appIcon;
    public String version;
    public String envVersion;

}
