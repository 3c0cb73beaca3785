/*
 * Carries only a device ID as a public field.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

public class InitBean {
    public String deviceId;
}
