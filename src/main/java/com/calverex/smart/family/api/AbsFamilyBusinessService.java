/*
 * Abstract MicroService declaring the family bundle's operations: listener registration, event
 * sending, the invite dialog, a top-activity flag, default-home logic and room support. It has no
 * behavior of its own.
 */
package com.calverex.smart.family.api;

import android.app.Activity;
import android.content.Context;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.family.api.listener.InvitationResultListener;
import com.calverex.smart.family.api.listener.OnFamilyCompleteListener;
import com.calverex.smart.family.api.listener.OnLeaveFamilyListener;

import java.util.List;

/**
 * The family bundle's business service: who hears of homes completed or left, the invitation
 * dialog, the default-home logic and whether rooms are supported.
 */
public abstract class AbsFamilyBusinessService extends MicroService {

    /**
     * Each registration call is paired with an unregister method taking the same listener type.
     */
    public abstract void registerFamilyCompleteListener(OnFamilyCompleteListener onFamilyCompleteListener);

    public abstract void unregisterFamilyCompleteListener(OnFamilyCompleteListener onFamilyCompleteListener);

    public abstract void registerLeaveFamilyListener(OnLeaveFamilyListener onLeaveFamilyListener);

    public abstract void unregisterLeaveFamilyListener(OnLeaveFamilyListener onLeaveFamilyListener);

    /**
     * Arguments match OnFamilyCompleteListener.onFamilyUpdated one for one, as
     * sendLeaveFamilyEvent's match OnLeaveFamilyListener.onLeaveFamily.
     */
    public abstract void sendFamilyCompleteEvent(long homeId, String name, double lon, double lat, String address, List<String> rooms);

    public abstract void sendLeaveFamilyEvent(long homeId);

    public abstract void showInviteDialog(Activity context, long homeId, String homeName, InvitationResultListener invitationResultListener);

    public abstract boolean noFamilyActivityInTop();

    public abstract void setFamilyActivityInTop(boolean show);

    /**
     * Returns the object that answers isDefaultHome and isHomeInfoCompleted, built from the given
     * Context.
     */
    public abstract IDefaultFamilyLogic obtainDefaultFamilyLogic(Context context);

    public abstract void showNoManagerPermissionTip(Activity activity);

    public abstract boolean isSupportRoom(Context context);
}
