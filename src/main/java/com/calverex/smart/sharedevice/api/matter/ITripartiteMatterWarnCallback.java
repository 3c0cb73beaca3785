package com.calverex.smart.sharedevice.api.matter;

/** The choice made on the warning before sharing an offline third-party Matter device. */
public interface ITripartiteMatterWarnCallback {
    void onContinue();

    void onCancel();
}
