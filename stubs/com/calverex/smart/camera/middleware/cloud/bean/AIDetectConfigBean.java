// Stand-in for the camera SDK's cloud AI detection configuration of a device: whether its cloud
// storage recognises objects, the detection switch (1 on) and its tags; the tags events were found
// for are the page's own.
package com.calverex.smart.camera.middleware.cloud.bean;

import java.util.List;

public class AIDetectConfigBean {
    private boolean aiDevice;
    private int switchState;
    private List<AIDetectEventBean> aiItemList;
    private List<AIDetectEventBean> hasEventAIItemList;

    public boolean isAiDevice() {
        return aiDevice;
    }

    public void setAiDevice(boolean aiDevice) {
        this.aiDevice = aiDevice;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public List<AIDetectEventBean> getAiItemList() {
        return aiItemList;
    }

    public void setAiItemList(List<AIDetectEventBean> aiItemList) {
        this.aiItemList = aiItemList;
    }

    public List<AIDetectEventBean> getHasEventAIItemList() {
        return hasEventAIItemList;
    }

    public void setHasEventAIItemList(List<AIDetectEventBean> hasEventAIItemList) {
        this.hasEventAIItemList = hasEventAIItemList;
    }
}
