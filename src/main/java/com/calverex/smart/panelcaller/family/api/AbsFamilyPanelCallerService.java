/*
 * Declares only abstract members, so every behaviour comes from the subclass found as this micro
 * service. Device calls take a DeviceBean or a device id string, and group calls take a GroupBean
 * or a long group id together with an isAdmin flag. Each goPanel overload adds one more optional
 * argument: first launch extras, then context extras, then ignoreDuplicate.
 */
package com.calverex.smart.panelcaller.family.api;

import android.app.Activity;
import android.os.Bundle;
import com.calverex.smart.panelcaller.api.OnPanelOpenListener;
import com.calverex.smart.panelcaller.bean.PanelUiBean;
import com.calverex.smart.panelcaller.check.BaseClickDeal;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.api.service.MicroService;

/**
 * The panel caller of the home bundles (shortcuts, the family's device list): the panel calls of
 * AbsPanelCallerService, plus opening a device of a home that may not be the current one after asking
 * the user to switch homes.
 */
public abstract class AbsFamilyPanelCallerService extends MicroService {

    /**
     * homeId is a boxed Long, so callers may pass null, while shortcutHomeId arrives as a separate
     * string.
     */
    public abstract void goPanelWithCheckAndDialog(Activity activity, String deviceId, Long homeId, String homeName, String shortcutHomeId);

    public abstract void insertFirstClickDeal(boolean isDevice, BaseClickDeal deal);

    public abstract void insertLastClickDeal(boolean isDevice, BaseClickDeal deal);

    public abstract void goPanel(Activity context, DeviceBean device);

    public abstract void goPanel(Activity context, DeviceBean device, Bundle launchExtraData);

    public abstract void goPanel(Activity context, DeviceBean device, Bundle launchExtraData, Bundle contextExtraData);

    public abstract void goPanel(Activity context, DeviceBean device, Bundle launchExtraData, Bundle contextExtraData, boolean ignoreDuplicate);

    public abstract void goPanel(Activity context, GroupBean group, boolean isAdmin);

    public abstract void goPanel(Activity context, GroupBean group, boolean isAdmin, Bundle launchExtraData);

    public abstract void goPanel(Activity context, GroupBean group, boolean isAdmin, Bundle launchExtraData, Bundle contextExtraData);

    public abstract void goPanel(Activity context, GroupBean group, boolean isAdmin, Bundle launchExtraData, Bundle contextExtraData, boolean ignoreDuplicate);

    public abstract void goPanelWithCheckAndTip(Activity context, String devId);

    public abstract void goPanelWithCheckAndTip(Activity context, String devId, Bundle launchExtraData);

    public abstract void goPanelWithCheckAndTip(Activity context, String devId, int toastStrId);

    public abstract void goPanelWithCheckAndTip(Activity context, long groupId, boolean isAdmin);

    /**
     * Opens from UiInfo, pid and i18nTime alone, with no device or group argument, unlike the
     * other panel calls.
     */
    public abstract void goUniversalPanel(Activity context, UiInfo uiInfo, String pid, long i18nTime, Bundle launchExtraData, Bundle contextExtraData);

    /**
     * Takes the device by id plus a PanelUiBean carrying pid, version, text time stamp and UiInfo;
     * it is the only goPanel overload that is handed a UI to use.
     */
    public abstract void goPanel(Activity context, String devId, PanelUiBean panelUiBean, Bundle launchExtraData, Bundle contextExtraData, boolean ignoreDuplicate);

    /**
     * The miniAppId string is a separate argument from the extras bundle; the group variant also
     * needs isAdmin.
     */
    public abstract void goMiniAppPanel(Activity context, DeviceBean deviceBean, Bundle bundle, String miniAppId);

    public abstract void goMiniAppPanel(Activity context, GroupBean group, boolean isAdmin, Bundle launchExtraData, String miniAppId);

    public abstract void registerPanelOpenListener(OnPanelOpenListener observer);

    public abstract void unregisterPanelOpenListener(OnPanelOpenListener observer);

    public abstract void cancel();
}
