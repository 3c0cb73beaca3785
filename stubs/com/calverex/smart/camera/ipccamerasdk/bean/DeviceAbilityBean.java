// Stand-in for the camera SDK's bean of a camera's abilities (from its skills): its audio, with the
// talk modes it offers (1 one-way, 2 two-way).
package com.calverex.smart.camera.ipccamerasdk.bean;

import java.util.List;

public class DeviceAbilityBean {
    private AudioAttributesBean audioAttributes;

    public AudioAttributesBean getAudioAttributes() {
        return audioAttributes;
    }

    public void setAudioAttributes(AudioAttributesBean audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    public static class AudioAttributesBean {
        private List<Integer> callMode;

        public List<Integer> getCallMode() {
            return callMode;
        }

        public void setCallMode(List<Integer> callMode) {
            this.callMode = callMode;
        }
    }
}
