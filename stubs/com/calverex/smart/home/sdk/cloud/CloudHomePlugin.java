// Stand-in for the SDK's home plugin: hands out ThingHomeSdk's home cache and LocalCloud's homes, rooms and members.
package com.calverex.smart.home.sdk.cloud;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeCache;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.api.IThingHomeMember;
import com.calverex.smart.home.sdk.api.IThingHomePatch;
import com.calverex.smart.home.sdk.api.IThingRoom;
import com.calverex.smart.interior.api.IThingHomePlugin;

public class CloudHomePlugin implements IThingHomePlugin {

    private static LocalCloud cloud() {
        return LocalCloud.get(ThingHomeSdk.getApplication());
    }

    @Override
    public IThingHomeDataManager getDataInstance() {
        return ThingHomeSdk.getDataInstance();
    }

    @Override
    public IThingHomeManager getHomeManagerInstance() {
        return ThingHomeSdk.getHomeManagerInstance();
    }

    @Override
    public IThingHome newHomeInstance(long homeId) {
        return ThingHomeSdk.newHomeInstance(homeId);
    }

    @Override
    public IThingRoom newRoomInstance(long roomId) {
        return new CloudHome.Room(cloud(), roomId);
    }

    @Override
    public IThingHomeMember getMemberInstance() {
        return new CloudHome(cloud(), 0);
    }

    @Override
    public IThingHomeCache getCacheInstance() {
        return ThingHomeSdk.getStore();
    }

    @Override
    public IThingHomePatch newHomePatchInstance(long homeId) {
        return new CloudHome.Patch(homeId);
    }

    @Override
    public com.calverex.smart.home.sdk.api.IThingHomeRelation getRelationInstance() {
        return ThingHomeSdk.getStore();
    }

    /** Drops the cached homes (the next list or detail reply fills them again). */
    @Override
    public void onDestroy() {
        ThingHomeSdk.getStore().putHomes(new java.util.ArrayList<>());
    }
}
