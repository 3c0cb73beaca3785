// Stand-in for the SDK's camera QR pairing run (no camera radio here: the phone only shows the code).
package com.calverex.smart.sdk.api;

public interface IThingCameraDevActivator {
    /** Makes the code's text from the builder's network and token and hands it to the listener. */
    void createQRCode();
}
