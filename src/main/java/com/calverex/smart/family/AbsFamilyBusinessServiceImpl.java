/*
 * Family business service that keeps two listener registries and fans family-complete and
 * leave-family events out to them. It tracks whether the no-family screen is on top with a
 * process-wide flag. It hands invite dialogs, room support, the admin-restriction tip and
 * default-family logic to helper classes or other services. Listeners are held in
 * CopyOnWriteArrayList, so a listener can register or unregister during dispatch without a
 * ConcurrentModificationException.
 */
package com.calverex.smart.family;

import android.app.Activity;
import android.content.Context;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.api.IDefaultFamilyLogic;
import com.calverex.smart.family.api.listener.InvitationResultListener;
import com.calverex.smart.family.api.listener.OnFamilyCompleteListener;
import com.calverex.smart.family.api.listener.OnLeaveFamilyListener;
import com.calverex.smart.family.business.DefaultFamilyLogicPlugin;
import com.calverex.smart.family.utils.RoomUtils;
import com.calverex.smart.family.widget.InvitationDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Service用户获取默认家庭插件
 *
 */
public class AbsFamilyBusinessServiceImpl extends AbsFamilyBusinessService {

    /**
     * Static and public, so the flag is shared by every instance and can be read directly.
     * setFamilyActivityInTop writes it and noFamilyActivityInTop reads it.
     */
    public static final AtomicBoolean isNoFamilyActivityShow = new AtomicBoolean(false);

    private List<OnFamilyCompleteListener> familyCompleteListeners = new CopyOnWriteArrayList<>();

    private List<OnLeaveFamilyListener> onLeaveFamilyListeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerFamilyCompleteListener(OnFamilyCompleteListener onFamilyCompleteListener) {
        // The contains check keeps duplicates out by equals, so registering the same listener
        // twice still gives one callback per event.
        if(!familyCompleteListeners.contains(onFamilyCompleteListener)){
            familyCompleteListeners.add(onFamilyCompleteListener);
        }
    }

    @Override
    public void unregisterFamilyCompleteListener(OnFamilyCompleteListener onFamilyCompleteListener) {
        if(familyCompleteListeners.contains(onFamilyCompleteListener)){
            familyCompleteListeners.remove(onFamilyCompleteListener);
        }
    }

    @Override
    public void registerLeaveFamilyListener(OnLeaveFamilyListener onLeaveFamilyListener) {
        if (!onLeaveFamilyListeners.contains(onLeaveFamilyListener)) {
            onLeaveFamilyListeners.add(onLeaveFamilyListener);
        }
    }

    @Override
    public void unregisterLeaveFamilyListener(OnLeaveFamilyListener onLeaveFamilyListener) {
        if (onLeaveFamilyListeners.contains(onLeaveFamilyListener)) {
            onLeaveFamilyListeners.remove(onLeaveFamilyListener);
        }
    }

    @Override
    public void sendFamilyCompleteEvent(long homeId, String name, double lon, double lat, String address, List<String> rooms) {
        // Iterates a snapshot in registration order, so listeners added during dispatch miss this
        // event. A listener that throws stops the loop, and later listeners are not called.
        for(OnFamilyCompleteListener completeListener:familyCompleteListeners){
            completeListener.onFamilyUpdated(homeId,name,lon,lat,address,rooms);
        }
    }

    @Override
    public void sendLeaveFamilyEvent(long homeId) {
        // Uses the same snapshot iteration as the complete event, passing only the home id.
        for (OnLeaveFamilyListener listener : onLeaveFamilyListeners) {
            listener.onLeaveFamily(homeId);
        }
    }

    @Override
    public void showInviteDialog(Activity context, long homeId, String homeName, InvitationResultListener invitationResultListener) {
        // Builds the dialog on the given activity and passes the caller's listener so it receives
        // the invitation result.
        InvitationDialog.newBuilder()
                .with(context)
                .homeId(homeId)
                .homeName(homeName)
                .listener(invitationResultListener)
                .show();
    }

    @Override
    public boolean noFamilyActivityInTop() {
        return isNoFamilyActivityShow.get();
    }

    @Override
    public void setFamilyActivityInTop(boolean show) {
        isNoFamilyActivityShow.set(show);
    }

    @Override
    public IDefaultFamilyLogic obtainDefaultFamilyLogic(Context context) {
        // Creates a new plugin on every call; nothing is cached.
        return new DefaultFamilyLogicPlugin(context);
    }

    @Override
    public void showNoManagerPermissionTip(Activity activity) {
        // Looks up AbsFamilyService through MicroContext. If it is not registered, no tip is
        // shown. The second argument to showAdminRestrictedDialog is passed as null.
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            familyService.getRoleManager().showAdminRestrictedDialog(activity, null);
        }
    }

    @Override
    public boolean isSupportRoom(Context context) {
       return RoomUtils.isSupportRoom(context);
    }

}
