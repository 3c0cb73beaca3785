// Stand-in for the device SDK's event center: listeners that hear every device's dp, status and removal events.
package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IDevListener;

public interface IDeviceEventCenter {
    void registerGlobalDevListener(IDevListener listener);

    void unRegisterGlobalDevListener(IDevListener listener);

    /** Also hears (as an {@code IDevActiveAddListener}) the devices added to the home {@code spaceId}. */
    void registerGlobalDevListener(String spaceId, IDevListener listener);
}
