package com.calverex.smart.plugin.tuniphonebluetoothmanager.bean;

/**
 * The phone's Bluetooth state handed to a page.
 */
public class BlueToothStateBean {
    public boolean available;
}
