package com.calverex.smart.activator.core.kit.listener;

import com.calverex.smart.activator.core.kit.constant.ActiveStateEnum;

/** A Matter activation also reports its commissioning steps and a failed device attestation. */
public interface IThingMatterThirdPartDeviceActiveExt extends IThingDeviceActiveListener {
    default void onDeviceStateUpdate(ActiveStateEnum stateEnum) {
    }

    void onDeviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode);
}
