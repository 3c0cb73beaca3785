/*
 * Serves a group's panel. The constructor gets the group's SDK handle from the device core cache
 * and registers one listener on it. Each of that listener's three callbacks posts a
 * GroupDataChangeEventModel on the SDK event bus, so pages hear dp, dp code and info changes
 * alike. Commands from JS go to the same handle, as dps through send or as dp codes through
 * publishDpCodes. Device info and counts are read fresh from the cache's group bean and device
 * list on every call. onDestroy removes the listener and then destroys the handle, so the
 * presenter must not be used after it.
 */
package com.calverex.smart.panel.base.presenter;

import android.app.Activity;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.panel.base.event.GroupDataChangeEventModel;
import com.calverex.smart.panel.base.utils.DeviceRNWrapUtils;
import com.calverex.smart.panel.base.utils.PanelUtils;
import com.calverex.smart.rnplugin.trctpanelmanager.view.IGroupDpCodeCountCallBack;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.Map;

/**
 * The group panel's access to its group: sends dp codes to the group's devices, counts them, and
 * posts {@link GroupDataChangeEventModel} when the group's data changes.
 */
public class RNGroupPanelPresenter extends RNPanelPresenter {
    /**
     * Kept so the bean and member list can be read from the cache on each call, instead of holding
     * a copy that could go stale.
     */
    private final long mGroupId;
    private final IThingGroup mThingGroup;

    public RNGroupPanelPresenter(Activity activity, long groupId, String devId) {
        super(activity, devId);
        mGroupId = groupId;
        // The listener registered next is bound to this handle, and onDestroy must unregister it
        // from this same handle.
        mThingGroup = BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(groupId);
        mThingGroup.registerGroupListener(new IGroupListener() {
            @Override
            public void onDpUpdate(long groupId, String dps) {
                // Posts the groupId the SDK passes in, not mGroupId. All three callbacks post the
                // same event type, so a receiver can't tell a dp change from an info change.
                ThingSmartSdk.getEventBus().post(new GroupDataChangeEventModel(groupId));
            }

            @Override
            public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {
                ThingSmartSdk.getEventBus().post(new GroupDataChangeEventModel(groupId));
            }

            @Override
            public void onGroupInfoUpdate(long groupId) {
                ThingSmartSdk.getEventBus().post(new GroupDataChangeEventModel(groupId));
            }
        });
    }

    @Override
    public void onDestroy() {
        // The base class unregisters from the event bus first; only then is the group listener
        // removed and the handle destroyed.
        super.onDestroy();
        mThingGroup.unRegisterGroupListener();
        mThingGroup.onDestroy();
    }

    @Override
    public void send(String command, IResultCallback callback) {
        mThingGroup.publishDps(command, callback);
    }

    @Override
    public WritableMap getDevInfo() {
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
        // Null when the cache has no such group. Otherwise the group bean is turned into a device
        // bean and wrapped together with the group id for JS.
        return groupBean == null ? null : DeviceRNWrapUtils.getGroupInfo(PanelUtils.getDeviceBeanInstance(groupBean), mGroupId);
    }

    public void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback) {
        mThingGroup.publishDpCodes(dpCodes, callback);
    }

    /** The group's devices whose product has the dp code. */
    public void getDeviceNumWithDpCode(String dpCode, IGroupDpCodeCountCallBack callBack) {
        // Read on each call, so the count follows the group's current members.
        List<DeviceBean> deviceList = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(mGroupId);
        if (deviceList == null) {
            // A null list means the cache doesn't know the group. An empty list instead falls
            // through and reports a count of 0.
            callBack.onError("GROUP_NOT_EXIST", "group " + mGroupId + " not found");
            return;
        }
        int count = 0;
        for (DeviceBean bean : deviceList) {
            ProductBean productBean = bean.getProductBean();
            // A device counts only when its product, that product's schema and a matching dp code
            // key are all present. For example, three members of which two have a schema holding
            // "switch_led" give a count of 2 for that code.
            if (productBean != null && productBean.getSchemaInfo() != null
                    && productBean.getSchemaInfo().getDpCodeSchemaMap().containsKey(dpCode)) {
                count++;
            }
        }
        callBack.onSuccess(count);
    }

    public int getGroupDeviceNum() {
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
        // 0 stands both for an empty group and for a group missing from the cache.
        return groupBean == null ? 0 : groupBean.getDeviceNum();
    }
}
