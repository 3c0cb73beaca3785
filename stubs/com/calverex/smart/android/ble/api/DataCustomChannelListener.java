// Stand-in for the BLE SDK's listener of a data-channel transfer handed to local processing.
package com.calverex.smart.android.ble.api;

import java.util.Map;

public interface DataCustomChannelListener {
    /** data: "local_processing_dps_data" holds the records (dps, dpsTime) */
    void onDataFinish(Map<String, Object> data);

    void onProgress(int percent);

    void onFail(int errCode, String errMsg);
}
