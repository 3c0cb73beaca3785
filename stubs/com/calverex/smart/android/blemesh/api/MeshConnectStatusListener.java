// Stand-in for the mesh SDK's listener of a mesh connection's state (the connect request's listener).
package com.calverex.smart.android.blemesh.api;

import com.calverex.smart.sdk.builder.MeshConnectBuilder;

public interface MeshConnectStatusListener extends MeshConnectBuilder.ConnectStatusListener {
}
