// Stand-in for the home SDK's handle of one room.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingRoom {
    void updateRoom(String name, IResultCallback callback);
}
