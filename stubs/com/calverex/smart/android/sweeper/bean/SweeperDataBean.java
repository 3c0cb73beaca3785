// Stand-in for the sweeper SDK's data channel message: a robot uploaded a file (its type: 0 map,
// 1 path) to the bucket at the path.
package com.calverex.smart.android.sweeper.bean;

public class SweeperDataBean {
    private String devId;
    private int mapType;
    private String mapPath;

    public SweeperDataBean() {
    }

    public SweeperDataBean(String devId, int mapType, String mapPath) {
        this.devId = devId;
        this.mapType = mapType;
        this.mapPath = mapPath;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public String getMapPath() {
        return mapPath;
    }

    public void setMapPath(String mapPath) {
        this.mapPath = mapPath;
    }
}
