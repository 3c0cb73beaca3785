package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** The device's signal strength (dBm). */
public class BLERSSIBean {
    public int signal;
}
