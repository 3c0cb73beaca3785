/*
 * Keeps one shared instance that registers with the home manager when it is created and relays
 * each home event to every registered FamilyChangeListener. A home removal is flagged as done by
 * the current user when its id equals the one stored through setRemoveFamilyIdByCurrentUser. The
 * class also forwards per-home room-info and status listener registration to the plugin's home
 * instance for a given id. notifyFamilyShiftListener is not wired to any manager callback, so
 * callers have to call it directly.
 */
package com.calverex.smart.family.usecase

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.family.callback.FamilyChangeListener
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener
import com.calverex.smart.home.sdk.api.IThingHomeRoomInfoChangeListener
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import java.util.concurrent.CopyOnWriteArrayList

class FamilyChangeTrack {

    /**
     * Kotlin runs the property initializers below before this secondary constructor body, so the
     * listener list already exists here. The first access to homePlugin happens here. If the
     * plugin service is null, no events are ever relayed.
     */
    constructor() {
        L.d(TAG, "init");
        val homeInstance = homePlugin?.getHomeManagerInstance();
        homeInstance?.registerThingHomeChangeListener(object : IThingHomeChangeListener {
            override fun onHomeRemoved(homeId: Long) {
                // For example, after setRemoveFamilyIdByCurrentUser(42), removing home 42 passes
                // true and any other home passes false. With the default of -1, it is false for
                // any real id.
                notifyFamilyRemovedListener(homeId, homeId == mRemoveFamilyIdByCurrentUser);
            }

            override fun onSharedDeviceList(sharedDeviceList: MutableList<DeviceBean?>) {
                notifySharedDeviceListListener(sharedDeviceList);
            }

            override fun onSharedGroupList(sharedGroupList: MutableList<GroupBean?>) {
                notifySharedGroupListener(sharedGroupList);
            }

            override fun onServerConnectSuccess() {
                notifyServerConnectSuccessListener();
            }

            override fun onHomeAdded(homeId: Long) {
                notifyFamilyAddListener(homeId);
            }

            override fun onHomeInfoChanged(homeId: Long) {
                notifyFamilyInfoChangedListener(homeId);
            }

            override fun onHomeInvite(homeId: Long, homeName: String?) {
                notifyFamilyInviteListener(homeId, homeName);
            }
        })
    }



    /**
     * Copy-on-write, so each forEach walks a snapshot. A listener added or removed while an event
     * is being sent only takes effect on the next event.
     */
    private val mChangeListenerList: CopyOnWriteArrayList<FamilyChangeListener> = CopyOnWriteArrayList()
    /**
     * Starts at -1, which means no removal has been marked. It changes only through
     * setRemoveFamilyIdByCurrentUser, and nothing in this class resets it after the removal event.
     */
    private var mRemoveFamilyIdByCurrentUser: Long = -1

    private val homePlugin by lazy {
        PluginManager.service(IThingHomePlugin::class.java);
    }

    private fun notifyServerConnectSuccessListener() {
        mChangeListenerList?.let {
            it.forEach { l ->
                l.onServerConnectSuccess();
            };

        };
    }


    private fun notifySharedDeviceListListener(shareDevList: MutableList<DeviceBean?>) {
        mChangeListenerList?.let {
            it.forEach { l ->
                l.onSharedDeviceList(shareDevList);
            };

        };
    }




    private fun notifySharedGroupListener(shareGroupList: MutableList<GroupBean?>) {
        mChangeListenerList?.let {
            it.forEach { l ->
                l.onSharedGroupList(shareGroupList);
            };

        };
    }




    /**
     * There is no duplicate check, so adding the same listener twice means it gets called twice
     * per event. remove takes out one occurrence.
     */
    fun addFamilyChangeListener(listener: FamilyChangeListener) {
        mChangeListenerList.add(listener);
    }

    fun notifyFamilyAddListener(familyId: Long) {
        mChangeListenerList?.let { list ->
            list.forEach {
                it.onFamilyAdded(familyId);
            };
        };
    }

    fun notifyFamilyInfoChangedListener(familyId: Long) {
        mChangeListenerList?.let { list ->
            list.forEach {
                it.onFamilyInfoChanged(familyId);
            };

        };
    }

    fun notifyFamilyInviteListener(familyId: Long, homeName: String?) {
        mChangeListenerList?.let { list ->
            list.forEach {
                it.onFamilyInvite(familyId, homeName);
            };
        };

    }

    fun notifyFamilyRemovedListener(familyId: Long, isRemoveByCurrentUser: Boolean) {
        mChangeListenerList?.let { list ->
            list.forEach {
                it.onFamilyRemoved(familyId, isRemoveByCurrentUser);

            };

        };
    }

    /**
     * The home manager callbacks never trigger this method, so a family shift reaches listeners
     * only when some caller invokes it.
     */
    fun notifyFamilyShiftListener(familyId: Long, familyName: String) {
        mChangeListenerList?.let { list ->
            list.forEach {
                it.onFamilyShift(familyId, familyName);

            };

        };
    }


    /**
     * Asks the plugin for the instance for homeId on each call. The call does nothing if the
     * plugin service is null.
     */
    fun registerHomeDeviceRoomListener(homeId: Long, listener: IThingHomeRoomInfoChangeListener) {
        homePlugin?.newHomeInstance(homeId)?.registerHomeDeviceRoomInfoListener(listener);
    }

    fun registerHomeStatusListener(homeId: Long, listener: IThingHomeStatusListener) {
        homePlugin?.newHomeInstance(homeId)?.registerHomeStatusListener(listener);
    }

    fun removeFamilyChangeListener(listener: FamilyChangeListener) {
        mChangeListenerList.remove(listener);
    }

    /**
     * Must be set before the matching onHomeRemoved arrives, or the removal is reported as not
     * done by the current user.
     */
    fun setRemoveFamilyIdByCurrentUser(removeFamilyIdByCurrentUser: Long) {
        mRemoveFamilyIdByCurrentUser = removeFamilyIdByCurrentUser;
    }

    fun unRegisterHomeDeviceRoomListener(homeId: Long, listener: IThingHomeRoomInfoChangeListener) {
        homePlugin?.newHomeInstance(homeId)?.unRegisterHomeDeviceRoomInfoListener(listener);
    }

    fun unRegisterHomeStatusListener(homeId: Long, listener: IThingHomeStatusListener) {
        homePlugin?.newHomeInstance(homeId)?.unRegisterHomeStatusListener(listener);
    }

    companion object {
        const val TAG = "FamilyChangeTrack";

        /**
         * Created eagerly when the companion is initialized, so the manager listener is registered
         * the first time the class is used.
         */
        private val familyChangeTrack = FamilyChangeTrack();
        fun getInstance(): FamilyChangeTrack {
            return familyChangeTrack;
        }

    }


}
