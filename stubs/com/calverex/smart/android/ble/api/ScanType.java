// Stand-in for the BLE SDK's kinds of Bluetooth devices a scan looks for.
package com.calverex.smart.android.ble.api;

public enum ScanType {
    SINGLE, SINGLE_QR, MESH, SIG_MESH, NORMAL, BEACON, THING_BEACON
}
