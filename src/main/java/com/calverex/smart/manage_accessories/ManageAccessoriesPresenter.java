/*
 * Presenter for the accessory-management screen. It loads a device's accessories through
 * IDeviceAccessoriesManager, keeps a copy in list and pushes results to the view. Deleting
 * resolves the accessory's id and calls the BLE fittings manager. On success it removes the row,
 * refreshes the view, then sends a beacon or Sig Mesh command carrying the accessory's mac. A
 * loading indicator is shown before each remote call and hidden on each outcome. list is filled
 * only by getDeviceFittingList, so deletes have nothing to act on until a load has succeeded.
 */
package com.calverex.smart.manage_accessories;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.os.ThingOSMesh;
import com.calverex.smart.android.ble.api.BeaconAuthBean;
import com.calverex.smart.android.blemesh.ISigMeshControl;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.bluet.api.IThingBleFittingsManager;
import com.calverex.smart.bluet.api.IThingBlueServicePlugin;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.device.accessories.IDeviceAccessoriesManager;
import com.calverex.smart.device.accessories.bean.AccessoryBean;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class ManageAccessoriesPresenter extends BasePresenter {
    private static final String TAG = ManageAccessoriesPresenter.class.getSimpleName();
    private IAccessoryUpdateView mView;
    private Context mContext;

    private IDeviceAccessoriesManager manager;
    /**
     * Mirrors the rows the view shows. Positions passed to deleteDeviceFitting index into it.
     */
    private List<AccessoryBean> list;
    private String mDevId;

    public ManageAccessoriesPresenter(Context context, String devId, IAccessoryUpdateView view) {
        mContext = context;
        mView = view;
        mDevId = devId;
        manager = DeviceBusinessDataManager.getInstance().getDeviceAccessoriesManager();
        list = new ArrayList<>();
    }

    /**
     * On failure only the loader is hidden, and both list and view stay as they were.
     */
    public void getDeviceFittingList() {
        ProgressUtil.showLoading(mContext, com.calverex.stencil.R.string.loading);
        manager.queryDeviceFittingList(mDevId, new Business.ResultListener<ArrayList<AccessoryBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<AccessoryBean> accessoryBeans, String s) {
                ProgressUtil.hideLoading();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<AccessoryBean> object, String s) {
                ProgressUtil.hideLoading();
                if (object != null && !object.isEmpty()) {
                    list.clear();
                    list.addAll(object);
                    // The view is handed the callback's list, not the presenter's copy.
                    mView.update(object);
                } else {
                    // A null or empty result shows the empty state but leaves list unchanged.
                    mView.showEmptyView(true);
                }
            }
        });
    }

    public void deleteDeviceFitting(final int position) {
        // Rejects positions outside 0..size-1. For example, -1 is rejected, and so is 3 when list
        // holds 3 items.
        if (position < 0 || list.size() <= position) {
            return;
        }
        String deviceFittingId;
        // The id sent for deletion is the devId when it is non-empty, otherwise the key. For
        // example, devId "" with key "K1" sends "K1".
        if (TextUtils.isEmpty(list.get(position).getDevId())) {
            deviceFittingId = list.get(position).getKey();
        } else {
            deviceFittingId = list.get(position).getDevId();
        }
        ProgressUtil.showLoading(mContext, com.calverex.stencil.R.string.loading);
        // The accessory's mac is passed to deleteFittings as the type code. It is also reused as
        // the mac in the follow-up beacon command.
        final String fittingTypeCode = list.get(position).getMac();

        IThingBlueServicePlugin plugin = PluginManager.service(IThingBlueServicePlugin.class);
        // If the plugin or its fittings manager is unavailable, the loader is hidden and nothing
        // is deleted.
        if (plugin != null) {
            IThingBleFittingsManager thingBleFittingsManager = plugin.getBleFittingsManager();
            if (thingBleFittingsManager != null) {
                thingBleFittingsManager.deleteFittings(mDevId, deviceFittingId, fittingTypeCode, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ProgressUtil.hideLoading();
                    }

                    @Override
                    public void onSuccess() {
                        ProgressUtil.hideLoading();
                        // position was captured when the delete started. The row at that index is
                        // removed once the remote delete reports success.
                        list.remove(position);
                        mView.update(list);
                        // The device command goes out only after the server-side delete succeeds.
                        // Its outcome is just logged.
                        sendBeaconCmd(mDevId, fittingTypeCode);
                    }
                });
            } else {
                ProgressUtil.hideLoading();
            }
        } else {
            ProgressUtil.hideLoading();
        }
    }


    @Deprecated
    private void disableDeviceFittings() {

        DeviceRespBean deviceRespBean = null;

        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if(thingDevicePlugin != null) {
            deviceRespBean = thingDevicePlugin.getDevListCacheManager().getDevRespBean(mDevId);
        }
        if (deviceRespBean == null) {
            return;
        }

        // enableFittings is overwritten only when the cached meta already holds that key.
        if (deviceRespBean.getMeta() != null && deviceRespBean.getMeta().containsKey("enableFittings")) {
            deviceRespBean.getMeta().put("enableFittings", false);
        }

        Intent intent = new Intent();
        intent.putExtra("intent_action_fitting", false);
        mView.finishActivity();
    }

    /**
     * Builds command 0x1a for group 0, with the device id and the given value as the mac. It is
     * routed by device type: beacon devices through the beacon manager, Sig Mesh devices through
     * the mesh controller for their mesh id. Beacon is checked first. When the device is missing
     * from the cache, or is neither type, nothing is sent.
     */
    private void sendBeaconCmd(String devId, String deviceFittingId) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }
        BeaconAuthBean authBean = new BeaconAuthBean();
        authBean.setCmd(0x1a);
        authBean.setGroup(0);
        authBean.setDevId(devId);

        authBean.setMac(deviceFittingId);

        if (deviceBean.isBeacon()) {
            IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
            if (plugin != null && plugin.getThingBeaconManager() != null) {
                plugin.getThingBeaconManager().sendBeaconAuth(authBean, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.e("-", "---> CMD_SEND_DELETE_GROUP onError: " + code + "; " + error);
                    }

                    @Override
                    public void onSuccess() {
                        L.e("-", "---> CMD_SEND_DELETE_GROUP onSuccess");

                    }
                });
            }
        } else if (deviceBean.isSigMesh()) {
            ISigMeshControl sigMeshControl = ThingOSMesh.getSigMeshControl(deviceBean.getMeshId());
            if (sigMeshControl != null) {
                sigMeshControl.sendFittingsData(authBean, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.e("-", "--->ISigMeshControl sendCmd onError " + code + " " + error);
                    }

                    @Override
                    public void onSuccess() {
                        L.e("-", "--->ISigMeshControl sendCmd onSuccess");
                    }
                });
            }
        }
    }


    /**
     * Releases the accessories manager after the base presenter is torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.onDestroy();
        }
    }
}
