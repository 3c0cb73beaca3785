// Stand-in for the SDK's mesh client states (the phone's link to a Bluetooth mesh network).
package com.calverex.smart.android.blemesh.bean;

public enum MeshClientStatusEnum {
    CONNECTED, CONNECTING, DISCONNECTED
}
