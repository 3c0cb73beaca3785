// Stand-in for the device SDK's message bean of a gateway's answer to adding/removing Zigbee scenes.
package com.calverex.smart.interior.device.confusebean;

import java.util.ArrayList;
import java.util.List;

public class MQ_205_AddZigbeeSceneBean {
    private int action;
    private String devId;
    private List<String> cids = new ArrayList<>();
    private List<Integer> retLs = new ArrayList<>();

    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public List<String> getCids() { return cids; }
    public void setCids(List<String> cids) { this.cids = cids; }
    public List<Integer> getRetLs() { return retLs; }
    public void setRetLs(List<Integer> retLs) { this.retLs = retLs; }
}
