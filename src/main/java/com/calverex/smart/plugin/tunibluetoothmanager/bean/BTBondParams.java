package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** The classic Bluetooth device to pair or unpair. */
public class BTBondParams {
    public String mac;
}
