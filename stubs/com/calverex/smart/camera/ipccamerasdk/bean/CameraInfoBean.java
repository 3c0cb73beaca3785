// Stand-in for the camera SDK's camera information bean (the configuration a camera sends in its
// P2P handshake): its abilities as the "skill" JSON.
package com.calverex.smart.camera.ipccamerasdk.bean;

public class CameraInfoBean {
    private String skill;

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }
}
