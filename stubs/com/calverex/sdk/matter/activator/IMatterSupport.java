// Stand-in for the Matter SDK's Thread-to-Matter support: whether a Thread sub-device can also join
// Matter, and opening its Matter commissioning (answers the setup code).
package com.calverex.sdk.matter.activator;

import com.calverex.smart.sdk.api.IThingDataCallback;

public interface IMatterSupport {
    void isThreadDeviceCanAttachedToMatter(String devId, IThingDataCallback<Boolean> callback);

    void attachThreadDeviceToMatter(String devId, IThingDataCallback<String> callback);
}
