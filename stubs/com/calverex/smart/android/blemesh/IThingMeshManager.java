// Stand-in for the mesh SDK's manager of the user's mesh networks.
package com.calverex.smart.android.blemesh;

import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.List;

public interface IThingMeshManager {
    /** The SIG mesh networks of the signed-in user's homes. */
    List<SigMeshBean> getSigMeshList();

    /** Connects the nodes of a request over the mesh; no mesh radio here, so no node comes online. */
    default void connectMesh(List<com.calverex.smart.sdk.builder.MeshConnectBuilder> builders) {
    }

    /** Drops the direct link to a wired node; no link is ever made here. */
    default void disConnectWireNodeId(String meshId, String nodeId) {
    }
}
