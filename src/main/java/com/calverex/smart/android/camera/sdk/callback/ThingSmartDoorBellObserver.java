/*
 * Observer base class for doorbell call events. Every method has an empty body, so a subclass
 * overrides only the call stages it handles. Each method receives the call session, and the
 * incoming-call method also receives the device info.
 */
package com.calverex.smart.android.camera.sdk.callback;

import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.sdk.bean.DeviceBean;

public  class ThingSmartDoorBellObserver {

    public void doorBellCallDidReceivedFromDevice(ThingDoorBellCallModel session, DeviceBean devInfo) {
    }

    public void doorBellCallDidAnsweredByOther(ThingDoorBellCallModel session) {
    }

    public void doorBellCallDidCanceled(ThingDoorBellCallModel session, boolean isTimeout) {
    }

    public void doorBellCallDidRefuse(ThingDoorBellCallModel session) {
    }

    public void doorBellCallDidAnswered(ThingDoorBellCallModel session) {
    }

    public void doorBellCallDidHangUp(ThingDoorBellCallModel session) {
    }
}
