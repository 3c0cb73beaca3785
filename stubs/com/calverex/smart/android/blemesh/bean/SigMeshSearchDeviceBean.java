// Stand-in for the BLE mesh SDK's bean of a SIG mesh device found by a scan (no mesh radio in this build).
package com.calverex.smart.android.blemesh.bean;

public class SigMeshSearchDeviceBean extends SearchDeviceBean {
}
