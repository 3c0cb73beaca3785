// Stand-in for the BLE mesh SDK's SIG mesh network bean of a home.
package com.calverex.smart.sdk.bean;

public class SigMeshBean extends BlueMeshBean {
}
