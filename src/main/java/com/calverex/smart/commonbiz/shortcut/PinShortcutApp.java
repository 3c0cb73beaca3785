/*
 * Handles the "pinned_shortcut" route for type 1 by opening the panel of the device named in the
 * bundle. A logged-out user is sent to login instead. A device in the local cache whose home
 * matches the current gid goes straight to its panel. Any other case first asks the shortcut
 * repository which family owns the device, then opens the panel through the family panel caller
 * with that family and the requested home. The static repository and the progress LiveData are
 * shared by all calls; progress is set true before the family lookup and false when it answers.
 */
package com.calverex.smart.commonbiz.shortcut;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.shortcut.data.source.ShortcutRepository;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.GroupBean;
import com.calverex.smart.commonbiz.shortcut.utils.DeviceCoreProxy;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.family.api.AbsFamilyPanelCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;

public class PinShortcutApp extends ModuleApp {
    private static final String TAG = "PinShortcutApp";

    private static ShortcutRepository mRepo;

    /**
     * Progress flag set around the family lookup; postValue lets the result callbacks update it
     * from any thread. route observes it with the activity as lifecycle owner, so each observer is
     * dropped when that activity is destroyed.
     */
    private static MutableLiveData<Boolean> sIsShowProgress = new MutableLiveData<>();

    @Override
    public void route(final Context context, String url, final Bundle bundle, int requestCode) {
        if ("pinned_shortcut".equals(url)) {
            // bundle must be non-null here. getInt yields 0 when "type" is absent, so such a
            // bundle, like any type other than 1, leads to no action.
            int type = bundle.getInt("type");
            if (type == 1) {
                if (context instanceof AppCompatActivity) {
                    // Only an AppCompatActivity can own the observer; for any other context,
                    // progress changes are not observed.
                    sIsShowProgress.observe((AppCompatActivity) context, new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean show) {
                            L.d(TAG, String.format("sIsShowProgress onChanged: %b", show));
                            if (null != show) {
                                show.booleanValue();
                            }
                        }
                    });
                }

                // isLogin
                if (!DeviceCoreProxy.getBaseUser().isLogin()) {
                    // Go Login, because user isLogout.
                    L.d(TAG, "isLogout");
                    AbsLoginEventService loginEventService = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
                    if (null != loginEventService) {
                        loginEventService.goLogin(context, new Bundle());
                    }
                    // The route stops here whether or not a login screen was opened, so no panel
                    // is attempted while logged out.
                    return;
                }

                final String devId = bundle.getString("shortcut_dev_id");
                final String homeId = bundle.getString("shortcut_home_id");
                // A device missing from the local cache cannot be matched to the current home, so
                // it always takes the family lookup path.
                DeviceBean devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
                if (null != devBean) {
                    AbsRelationService relationService = (AbsRelationService) MicroContext.findServiceByInterface(AbsRelationService.class.getName());
                    // homeId is text and the current gid is a number, so the gid is converted to
                    // text for the comparison. With homeId "123" and gid 123 the panel opens
                    // directly; a null homeId or "456" goes through the home-shift path.
                    if (null != homeId
                            && homeId.equals(String.valueOf(relationService.getCurrentGid()))) {
                        L.d(TAG, "goPanel.");
                        // goPanel
                        goPanel(context, devId);
                    } else {
                        L.d(TAG, "goPanelMayShiftHome, because is not in current home.");
                        // change home
                        goPanelMayShiftHome(context, devId, homeId);
                    }
                } else {
                    L.d(TAG, "goPanelMayShiftHome.");
                    goPanelMayShiftHome(context, devId, homeId);
                }
            }
        }
    }

    /**
     * Does nothing unless context is an Activity and a panel caller service is registered.
     */
    private static void goPanel(Context context, String devId) {
        // Go Panel
        if (context instanceof Activity) {
            AbsPanelCallerService callerService = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
            if (null != callerService) {
                callerService.goPanelWithCheckAndTip((Activity) context, devId);
            }
        }
    }

    private static void goPanelMayShiftHome(final Context context, final String devId, final String homeId) {
        // change home
        if (null == mRepo) {
            // Created once, on first use, from the application context and kept in the static
            // field for later routes.
            mRepo = Injection.provideShortcutRepository(context.getApplicationContext());
        }
        // Set before the request so observers see progress until one of the callbacks posts false.
        sIsShowProgress.postValue(true);
        mRepo.getFamilyByDevice(devId, new Business.ResultListener<GroupBean>() {
            @Override
            public void onFailure(BusinessResponse resp, GroupBean groupBean, String errorCode) {
                sIsShowProgress.postValue(false);
                L.e(TAG, String.format("onFailure -> s: %s, errorMsg: %s, groupBean is null: %b"
                        , errorCode
                        , resp != null ? resp.getErrorMsg() : "null"
                        , null == groupBean));
                if (context instanceof Activity) {
                    AbsFamilyPanelCallerService callerService = MicroContext.findServiceByInterface(AbsFamilyPanelCallerService.class.getName());
                    if (null != callerService) {
                        // Even on failure the panel is still requested; a null groupBean passes a
                        // null family id and name along with the requested homeId.
                        callerService.goPanelWithCheckAndDialog((Activity) context, devId
                                , null != groupBean ? groupBean.getId() : null
                                , null != groupBean ? groupBean.getName() : null, homeId);
                    }
                }
            }

            @Override
            public void onSuccess(BusinessResponse res, final GroupBean groupBean, String resp) {
                // Progress is cleared first, so it ends even when context is not an Activity and
                // no panel opens.
                sIsShowProgress.postValue(false);
                // Go Panel
                if (context instanceof Activity) {
                    AbsFamilyPanelCallerService callerService = MicroContext.findServiceByInterface(AbsFamilyPanelCallerService.class.getName());
                    if (null != callerService) {
                        callerService.goPanelWithCheckAndDialog((Activity) context, devId, groupBean.getId(), groupBean.getName(), homeId);
                    }
                }
            }
        });
    }
}
