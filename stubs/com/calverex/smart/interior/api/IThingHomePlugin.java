// Stand-in for the SDK's home plugin (the vendor SDK is not part of this app): the home cache, managers and handles.
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeCache;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.api.IThingHomeMember;
import com.calverex.smart.home.sdk.api.IThingHomePatch;
import com.calverex.smart.home.sdk.api.IThingRoom;

public interface IThingHomePlugin {
    IThingHomeDataManager getDataInstance();

    IThingHomeManager getHomeManagerInstance();

    IThingHome newHomeInstance(long homeId);

    IThingRoom newRoomInstance(long roomId);

    IThingHomeMember getMemberInstance();

    IThingHomeCache getCacheInstance();

    IThingHomePatch newHomePatchInstance(long homeId);

    com.calverex.smart.home.sdk.api.IThingHomeRelation getRelationInstance();

    void onDestroy();
}
