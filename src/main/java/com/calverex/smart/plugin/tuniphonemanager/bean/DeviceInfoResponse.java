package com.calverex.smart.plugin.tuniphonemanager.bean;

/**
 * The phone's make, model, system and CPU ABI.
 */
public class DeviceInfoResponse {
    public String abi;
    public String brand;
    public String model;
    public String system;
    public String platform;
}
