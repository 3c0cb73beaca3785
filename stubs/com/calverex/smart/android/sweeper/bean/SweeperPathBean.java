// Stand-in for the sweeper SDK's current files of a robot: its bucket and the paths of its latest
// map and path files.
package com.calverex.smart.android.sweeper.bean;

public class SweeperPathBean {
    private String bucket;
    private String mapPath;
    private String routePath;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getMapPath() {
        return mapPath;
    }

    public void setMapPath(String mapPath) {
        this.mapPath = mapPath;
    }

    public String getRoutePath() {
        return routePath;
    }

    public void setRoutePath(String routePath) {
        this.routePath = routePath;
    }
}
