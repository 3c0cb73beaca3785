// Stand-in for the home SDK's relation cache (which rooms a loaded home holds, in order).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.RoomBean;

public interface IThingHomeRelation {
    /** Puts the room into the loaded home (replacing the room of the same id), in display order. */
    void addRoomToHome(long homeId, RoomBean room);
}
