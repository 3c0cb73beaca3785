// Stand-in for the camera SDK's P2P plugin: hands out the P2P SDK (see com.calverex.smart.p2p.ThingP2PSdk).
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.p2p.api.IThingP2P;

public interface IThingP2pPlugin {
    IThingP2P getP2P();
}
