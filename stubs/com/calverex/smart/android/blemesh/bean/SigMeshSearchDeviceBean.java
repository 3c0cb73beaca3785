// Stand-in for the BLE mesh SDK's scan result of a SIG mesh device (the same fields as a mesh device's).
package com.calverex.smart.android.blemesh.bean;

public class SigMeshSearchDeviceBean extends SearchDeviceBean {
}
