// Stand-in for the mesh SDK's scene data sent to a mesh device (write or clear a scene button).
package com.calverex.smart.android.blemesh.bean;

import java.util.List;

public class DevSceneDataBean {
    private int type;
    private int sceneId;
    private String localId;
    private String dps;
    private String nodeId;
    private List<String> nodeIdList;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSceneId() { return sceneId; }
    public void setSceneId(int sceneId) { this.sceneId = sceneId; }
    public String getLocalId() { return localId; }
    public void setLocalId(String localId) { this.localId = localId; }
    public String getDps() { return dps; }
    public void setDps(String dps) { this.dps = dps; }
    public String getNodeId() { return nodeId; }
    public void setNodeId(String nodeId) { this.nodeId = nodeId; }
    public List<String> getNodeIdList() { return nodeIdList; }
    public void setNodeIdList(List<String> nodeIdList) { this.nodeIdList = nodeIdList; }
}
