// Stand-in for the home SDK's transfer channel connection callback (see cloud/MapTransfer).
package com.calverex.smart.home.sdk.callback;

public interface IThingTransferCallback {
    void onConnectSuccess();

    void onConnectError(String code, String error);
}
