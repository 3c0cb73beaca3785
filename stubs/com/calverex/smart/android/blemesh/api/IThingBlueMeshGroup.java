// Stand-in for the BLE mesh SDK's handle of one mesh group (no mesh radio in this build).
package com.calverex.smart.android.blemesh.api;

public interface IThingBlueMeshGroup {
}
