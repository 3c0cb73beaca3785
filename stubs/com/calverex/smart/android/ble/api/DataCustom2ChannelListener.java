// Stand-in for the BLE SDK's listener of a data-channel transfer (a device's stored records).
package com.calverex.smart.android.ble.api;

import com.calverex.sdk.ble.core.protocol.entity.ChannelDataDps;

import java.util.List;
import java.util.Map;

public interface DataCustom2ChannelListener {
    void onDataFinish(Map<String, Object> map);

    void onProgress(int percent);

    void onDpsReceived(List<ChannelDataDps> list);

    void onUploadProgress(int uploadProgress);

    void onFail(int code, String msg);

    /** The transfer's summary once it ended well (callers that need only the records leave it). */
    default void onSuccess(String json) {
    }
}
