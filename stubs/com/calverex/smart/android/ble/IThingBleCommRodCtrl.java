// Stand-in for the BLE SDK's control of a device reached through the commissioning rod: its schema,
// dps and link.
package com.calverex.smart.android.ble;

import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingBleCommRodCtrl {
    /** Hears the schema the device uploads (JSON). */
    interface SchemaListener {
        void onSchemaUpload(String schemaJson);
    }

    void registerSchemaListener(SchemaListener listener);

    void registerDevListener(IDevListener listener);

    void connect(IResultCallback callback);

    void publishDps(String dps, IResultCallback callback);

    void disconnect();

    void destroy();
}
