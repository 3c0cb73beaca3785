/*
 * The overloads come in pairs: each goPanel has a goPanelWithCallback twin that adds an
 * IPanelCallerCallback. Longer argument lists add, in this order, launch extras, context extras
 * and an ignoreDuplicate flag. A device is named by id, by bean, or by id plus a PanelUiBean. A
 * group is named by bean with an isAdmin flag, or by id. Universal panels take UI info, a product
 * id and a text time with no device at all, and mini app panels add a mini app id. Click deals go
 * first or last in the click handling, separately for devices and groups.
 */
package com.calverex.smart.panelcaller.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.panelcaller.bean.PanelUiBean;
import com.calverex.smart.panelcaller.check.BaseClickDeal;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.UiInfo;

/**
 * Opens a device's or a group's control panel (RN, H5, mini app or universal panel), after the checks
 * that the device can be opened; callers with a callback handle the outcome themselves.
 */
public abstract class AbsPanelCallerService extends MicroService {

    /**
     * Checks that the device can be opened (known, online) and tells the user when it cannot.
     */
    public abstract void goPanelWithCheckAndTip(Activity activity, String devId);

    /**
     * isDevice chooses device or group handling, and the deal is placed ahead of those already
     * there.
     */
    public abstract void insertFirstClickDeal(boolean isDevice, BaseClickDeal baseClickDeal);

    /**
     * Same choice of handling, but the deal is placed after those already there.
     */
    public abstract void insertLastClickDeal(boolean isDevice, BaseClickDeal baseClickDeal);

    /**
     * A device named only by id, unlike the bean forms below.
     */
    public abstract void goPanelWithCallback(Activity activity, String devId, Bundle launchExtraData, Bundle contextExtras, IPanelCallerCallback callback);

    /**
     * A group named by id; unlike the GroupBean forms, it takes no isAdmin flag.
     */
    public abstract void goPanelWithCallback(Activity activity, long gid, Bundle launchExtraData, Bundle contextExtras, IPanelCallerCallback callback);

    /**
     * The shortest device form: no extras, no duplicate flag and no callback.
     */
    public abstract void goPanel(Activity activity, DeviceBean deviceBean);

    public abstract void goPanelWithCallback(Activity activity, DeviceBean deviceBean, IPanelCallerCallback callback);

    public abstract void goPanel(Activity activity, DeviceBean deviceBean, Bundle launchExtraData);

    public abstract void goPanelWithCallback(Activity activity, DeviceBean deviceBean, Bundle launchExtraData, IPanelCallerCallback callback);

    public abstract void goPanel(Activity activity, DeviceBean deviceBean, Bundle launchExtraData, Bundle contextExtras);

    public abstract void goPanelWithCallback(Activity activity, DeviceBean deviceBean, Bundle launchExtraData, Bundle contextExtras, IPanelCallerCallback callback);

    /**
     * ignoreDuplicate appears only in the longest device, PanelUiBean and group forms.
     */
    public abstract void goPanel(Activity activity, DeviceBean deviceBean, Bundle launchExtraData, Bundle contextExtras, boolean ignoreDuplicate);

    public abstract void goPanelWithCallback(Activity activity, DeviceBean deviceBean, Bundle launchExtraData, Bundle contextExtras, boolean ignoreDuplicate, IPanelCallerCallback callback);

    /**
     * Takes the panel's UI as a PanelUiBean next to the device id, instead of a DeviceBean.
     */
    public abstract void goPanel(Activity activity, String deviceId, PanelUiBean panelUiBean, Bundle launchExtraData, Bundle contextExtras, boolean ignoreDuplicate);

    public abstract void goPanelWithCallback(Activity activity, String deviceId, PanelUiBean panelUiBean, Bundle launchExtraData, Bundle contextExtras, boolean ignoreDuplicate, IPanelCallerCallback callback);

    /**
     * For groups, the caller supplies isAdmin itself; the device forms take no such flag.
     */
    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin);

    public abstract void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, IPanelCallerCallback callback);

    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData);

    public abstract void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, IPanelCallerCallback callback);

    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, Bundle contextExtras);

    public abstract void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, Bundle contextExtras, IPanelCallerCallback callback);

    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, Bundle contextExtras, boolean ignoreDuplicate);

    public abstract void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, Bundle contextExtras, boolean ignoreDuplicate, IPanelCallerCallback callback);

    /**
     * The same checks and tip as the one-argument form, with launch extras passed on.
     */
    public abstract void goPanelWithCheckAndTip(Activity activity, String devId, Bundle launchExtraData);

    public abstract void goPanelWithCheckAndTip(Activity activity, String devId, int toastStrId);

    /**
     * The check-and-tip form for a group, named by id, with isAdmin.
     */
    public abstract void goPanelWithCheckAndTip(Activity activity, long groupId, boolean isAdmin);

    /**
     * Opens a panel from UI info and a product id with no device or group. i18nTime is the same
     * kind of value that IPanelReloadService.preloadi18N takes.
     */
    public abstract void goUniversalPanel(Activity activity, UiInfo uiInfo, String pid, long i18nTime, Bundle launchExtraData, Bundle contextExtras);

    public abstract void goUniversalPanelWithCallback(Activity activity, UiInfo uiInfo, String pid, long i18nTime, Bundle launchExtraData, Bundle contextExtras, IPanelCallerCallback callback);

    /**
     * The Context forms take no Activity, for callers that have none.
     */
    public abstract void goUniversalPanelByContext(Context context, UiInfo uiInfo, String pid, long i18nTime, Bundle launchExtraData, Bundle contextExtras);

    public abstract void goUniversalPanelByContextWithCallback(Context context, UiInfo uiInfo, String pid, long i18nTime, Bundle launchExtraData, Bundle contextExtras, IPanelCallerCallback callback);

    /**
     * The mini app forms have no callback twin and no ignoreDuplicate flag.
     */
    public abstract void goMiniAppPanel(Activity activity, DeviceBean deviceBean, Bundle launchExtraData, String miniAppId);

    public abstract void goMiniAppPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, String miniAppId);

    /**
     * Takes no argument, so it is not tied to any one open.
     */
    public abstract void cancel();

    /**
     * A listener stays registered until unregisterPanelOpenListener is called with the same
     * instance.
     */
    public abstract void registerPanelOpenListener(OnPanelOpenListener panelOpenListener);

    public abstract void unregisterPanelOpenListener(OnPanelOpenListener panelOpenListener);
}
