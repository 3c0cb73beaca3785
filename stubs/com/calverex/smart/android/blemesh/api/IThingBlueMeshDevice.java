// Stand-in for the BLE mesh SDK's handle of one mesh device (no mesh radio in this build).
package com.calverex.smart.android.blemesh.api;

public interface IThingBlueMeshDevice {
}
