package com.calverex.smart.pushcenter.bean;

/** How a push makes itself felt: its sound, whether it vibrates and whether it wakes the screen. */
public class Media implements java.io.Serializable {
    private String sound;
    private boolean shake;
    private boolean wakeup;

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public boolean isWakeup() {
        return wakeup;
    }

    public void setWakeup(boolean wakeup) {
        this.wakeup = wakeup;
    }
}
