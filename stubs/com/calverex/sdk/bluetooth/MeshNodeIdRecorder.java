// Stand-in for the Bluetooth SDK's record of the node ids the cloud allotted per mesh (the mesh
// transport is not part of this app): kept in memory.
package com.calverex.sdk.bluetooth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshNodeIdRecorder {
    private static final MeshNodeIdRecorder INSTANCE = new MeshNodeIdRecorder();
    private final Map<String, List<Integer>> nodeIds = new HashMap<>();

    public static MeshNodeIdRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void recordNodeId(int nodeId, String meshId) {
        List<Integer> ids = nodeIds.get(meshId);
        if (ids == null) {
            ids = new ArrayList<>();
            nodeIds.put(meshId, ids);
        }
        if (!ids.contains(nodeId)) {
            ids.add(nodeId);
        }
    }

}
