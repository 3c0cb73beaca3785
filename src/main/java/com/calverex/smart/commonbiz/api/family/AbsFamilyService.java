/*
 * Abstract contract for the current home: switching it, reading its id, name, bean, role and
 * rooms, member and invitation actions that report through IResultCallback, and several observer
 * kinds. Each observer kind has a register method and a matching unregister method that takes the
 * same observer. The current-family getter is likewise withdrawn through
 * cancelRequestCurrentFamilyInfo.
 */
package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

/**
 * The family bundle's service: the current home and who hears of home switches.
 */
public abstract class AbsFamilyService extends MicroService {

    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver familyShiftObserver);

    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver familyShiftObserver);

    public abstract IThingHome getThingHome();

    public abstract void dismissHome(long homeId, IResultCallback callback);

    public abstract void removeMember(long homeId, long memberId, IResultCallback callback);

    public abstract void leaveHome(long homeId, long memberId, IResultCallback callback);

    /**
     * Deprecated together with its observer type, which hears cloud detail on the main thread;
     * registerAsyncFamilyDetailObserver takes an observer that also learns whether the detail came
     * from the local cache.
     */
    @Deprecated
    public abstract void registerFamilyDetailObserver(OnFamilyDetailObserver observer);

    @Deprecated
    public abstract void unregisterFamilyDetailObserver(OnFamilyDetailObserver observer);

    public abstract void registerAsyncFamilyDetailObserver(OnAsyncFamilyDetailObserver observer);

    public abstract void unregisterAsyncFamilyDetailObserver(OnAsyncFamilyDetailObserver observer);

    /**
     * Its observers are told of each home detail result a getHomeDetail call gets, together with
     * the cache flag.
     */
    public abstract void registerFirstResultObserver(GetHomeDetailFirstResultObserver observer);

    public abstract void unregisterFirstResultObserver(GetHomeDetailFirstResultObserver observer);

    public abstract void shiftCurrentFamily(long familyId, String name);

    /**
     * An IThingHomeResultCallbackEx passed here can tell cached from fresh results, since its
     * plain onSuccess maps to isLoadFromLocalCache false.
     */
    public abstract void getHomeDetail(IThingHomeResultCallback callback, boolean needLoadLocalCache);

    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter, boolean ignoreCache);

    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    public abstract void getHomeDetailFromLocal(IThingHomeResultCallback callback);

    public abstract void onLogin();

    public abstract void onLogout();

    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();

    public abstract Map<Long, FamilyExtraInfoBean> getHomeExtraCache();

    public abstract void requestHomeExtraInfo(IResultCallback callback);

    public abstract List<HomeBean> getCurrentHomeBeanList();

    public abstract void processInvitation(long homeId, boolean accept, IResultCallback callback);

    public abstract void joinHomeByInviteCode(String code, IResultCallback callback);

    public abstract HomeBean getCurrentHomeBean();

    public abstract int getCurrentFamilyRole();

    public abstract boolean curAdminFamilyHasPermission();

    public abstract void setRoleDialogMaker(IRoleDialogMaker maker);

    /**
     * The returned manager is also an IRoleDialogMaker, so it can show the role dialogs itself,
     * and its getRole is an int like getCurrentFamilyRole.
     */
    public abstract IRoleManager getRoleManager();

    public abstract List<RoomBean> getCurrentHomeRoomList();

    public abstract List<RoomBean> getHomeRoomList(HomeBean homeInfo);

    public abstract RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId);

    public abstract RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId);

    public abstract void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer);

    public abstract void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer);

    public abstract void updateToolbar(boolean isShow);

    public abstract boolean isToolbarShowFamilyName();

    public abstract void getHomePatch();

    public abstract void setRoomFilterManager(IRoomFilterManager roomFilterManager);

    public abstract IHomeProxy getHomeProxy();

    public abstract void registerOnNetChangedObserver(CacheUpdatedOnNetChangedObserver observer);

    public abstract void unregisterOnNetChangedObserver(CacheUpdatedOnNetChangedObserver observer);

    public abstract void initialize();
}
