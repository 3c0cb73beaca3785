// Stand-in for the mesh SDK's common control handle of a mesh device (no mesh radio on this host).
package com.calverex.smart.android.blemesh;

public interface IMeshCommonControl {
}
