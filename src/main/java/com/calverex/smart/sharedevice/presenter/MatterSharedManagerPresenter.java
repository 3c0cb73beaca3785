/*
 * Lists the Matter fabrics a device belongs to, puts the current app's fabric first, and lets the
 * user remove a fabric or open its detail page. The constructor registers with the SDK event bus
 * and asks the plugin service for a multiple-fabric device handle. If no plugin is available,
 * readFabrics and removeFabric return without doing anything. readFabrics replaces fabricInfoList;
 * removeFabric indexes it by view position and onEvent searches it by fabricIndex, so list order
 * must match the order the view shows. onDestroy unregisters from the bus and drops the handle.
 */
package com.calverex.smart.sharedevice.presenter;

import android.content.Context;
import android.content.Intent;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.bean.OperationalFabricInfo;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.message.SharedRemoveEvent;
import com.calverex.smart.sharedevice.ui.MatterSharedDetailActivity;
import com.calverex.smart.sharedevice.view.IMatterShareManagerView;
import com.calverex.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatterSharedManagerPresenter extends BasePresenter {

    private final String TAG = "MatterSharedManagerPresenter";

    private final IMatterShareManagerView view;

    /**
     * Null when the plugin service is missing, and again after onDestroy; every device call checks
     * it first.
     */
    private IThingMatterMultipleFabricDevice mMatterMultipleFabricDevice;

    /**
     * Mirrors the rows shown by the view, so a position from the view indexes straight into this
     * list.
     */
    private List<OperationalFabricInfo> fabricInfoList = new ArrayList<>();

    protected Context context;

    private final String devId;

    public MatterSharedManagerPresenter(Context context,
                                        IMatterShareManagerView view,
                                        String devId) {
        this.context = context;
        this.view = view;
        this.devId = devId;
        ThingSdk.getEventBus().register(this);
        mMatterMultipleFabricDevice = getMatterSdkInstance();
    }

    public void readFabrics() {
        if (mMatterMultipleFabricDevice == null) {
            return;
        }
        // The result is reordered into a new list and only then assigned, so the old list stays in
        // place until the new one is complete.
        mMatterMultipleFabricDevice.readFabrics(new IThingDataCallback<List<OperationalFabricInfo>>() {
            @Override
            public void onSuccess(List<OperationalFabricInfo> result) {
                if (result != null) {
                    L.w(TAG, "ReadFabrics success: Result = " + Arrays.toString(result.toArray()));
                    // The fabric of the current app is listed first
                    List<OperationalFabricInfo> newFabricInfoList = new ArrayList<>();
                    for (OperationalFabricInfo fabricInfo : result) {
                        if (fabricInfo.isCurrent) {
                            // Inserting at index 0 moves the current fabric to the front: result
                            // [A, B(current), C] becomes [B, A, C]. If several were flagged
                            // current, the last one met would end up first.
                            newFabricInfoList.add(0, fabricInfo);
                        }else {
                            newFabricInfoList.add(fabricInfo);
                        }
                    }
                    fabricInfoList = newFabricInfoList;
                } else {
                    // A null result clears the list, and the view is reset to empty.
                    fabricInfoList = new ArrayList<>();
                }
                view.resetListView(fabricInfoList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Only the error path stops the refresh indicator here before showing the mapped
                // message.
                view.stopRefresh();
                view.showToastView(errorCode2Message(errorCode,errorMessage));
                L.e(TAG, "ReadFabrics error: ErrorCode = " + errorCode + "; ErrorMessage = " + errorMessage);
            }
        });
    }

    public void removeFabric(int position) {
        if (mMatterMultipleFabricDevice == null) {
            return;
        }
        ProgressUtil.showLoading(context, R.string.thing_delete);
        // The fabric index is read before the request is sent, so a position outside the list
        // throws before any network call.
        mMatterMultipleFabricDevice.removeFabric(fabricInfoList.get(position).fabricIndex,
                new IThingDataCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        L.w(TAG, "RemoveFabric success: result= " + result);
                        // The view row and the list entry are removed at the same captured
                        // position, so later positions stay aligned.
                        view.removeItem(position);
                        fabricInfoList.remove(position);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        view.showToastView(errorCode2Message(errorCode,errorMessage));
                        L.e(TAG, "RemoveFabric error: ErrorCode = " + errorCode + "; ErrorMessage = " + errorMessage);
                    }
                });
    }

    /**
     * Maps known SDK error codes to localized strings and falls back to the SDK message otherwise:
     * "3027" gives the offline text, while an unlisted code such as "1000" returns errorMessage
     * unchanged.
     */
    private String errorCode2Message(String errorCode, String errorMessage) {
        String s = errorMessage;
        switch (errorCode) {
            case "3027":
                s = context.getString(R.string.thing_matter_fabric_device_offline);
                break;
            case "3036":
                s = context.getString(R.string.thing_matter_fabric_device_connect_fail);
                break;
            case "3052":
                s = context.getString(R.string.thing_matter_fabric_remove_fail);
                break;
            case "3037":
                s = context.getString(R.string.thing_matter_fabric_device_read_attribute_fail);
                break;
        }
        return s;
    }


    public int getFabricSize() {
        return fabricInfoList.size();
    }

    /**
     * Returns null when no Matter device plugin is registered, which disables reading and
     * removing.
     */
    private IThingMatterMultipleFabricDevice getMatterSdkInstance() {
        IThingMatterDevicePlugin plugin = PluginManager.service(IThingMatterDevicePlugin.class);
        if (plugin != null) {
            return plugin.newMatterMultipleFabricDeviceInstance(devId);
        }
        return null;
    }


    /**
     * The detail activity reads these extras by key, so the key strings must match on both sides.
     */
    public void gotoMatterShareDetailPage(OperationalFabricInfo fabricInfo) {
        Intent intent = new Intent(context, MatterSharedDetailActivity.class);
        intent.putExtra("label", fabricInfo.label);
        intent.putExtra("fabricIndex", fabricInfo.fabricIndex);
        intent.putExtra("devId", devId);
        intent.putExtra("isCurrentApp", fabricInfo.isCurrent);
        context.startActivity(intent);
    }

    /**
     * Event-bus handler for removals made elsewhere; only removeType 2 is handled, and removeId is
     * compared with fabricIndex. The first match is removed from the list and from the view at the
     * same index.
     */
    public void onEvent(SharedRemoveEvent model) {
        if (model.removeType == 2) {
            for (int i = 0; i < fabricInfoList.size(); i++) {
                OperationalFabricInfo fabricInfo = fabricInfoList.get(i);
                if (model.removeId == fabricInfo.fabricIndex) {
                    fabricInfoList.remove(fabricInfo);
                    view.removeItem(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed presenter.
        ThingSdk.getEventBus().unregister(this);
        if (mMatterMultipleFabricDevice != null) {
            mMatterMultipleFabricDevice = null;
        }
    }
}
