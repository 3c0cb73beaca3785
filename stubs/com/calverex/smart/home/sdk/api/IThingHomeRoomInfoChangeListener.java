// Stand-in for the home SDK's listener of a home's rooms and of devices moving between rooms.
package com.calverex.smart.home.sdk.api;

public interface IThingHomeRoomInfoChangeListener {
    void onRoomInfoChanged(long homeId);
}
