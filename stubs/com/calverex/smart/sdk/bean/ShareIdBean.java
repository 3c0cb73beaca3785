// Stand-in for the SDK's bean of the device and mesh ids a share names.
package com.calverex.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class ShareIdBean {
    private List<String> devIds = new ArrayList<>();
    private List<String> meshIds = new ArrayList<>();

    public List<String> getDevIds() { return devIds; }
    public void setDevIds(List<String> devIds) { this.devIds = devIds; }
    public List<String> getMeshIds() { return meshIds; }
    public void setMeshIds(List<String> meshIds) { this.meshIds = meshIds; }
}
