/*
 * Panel presenter for a mesh group. Each send reads the group bean from the device core and
 * multicasts the command on the group's mesh, to the group's local id and category. It fails with
 * GROUP_NOT_EXIST when the group is unknown. No SDK handle or listener is kept, so the base
 * class's bus registration is the only thing onDestroy releases.
 */
package com.calverex.smart.panel.base.presenter.v2.group;

import android.app.Activity;

import com.calverex.smart.panel.base.presenter.RNPanelPresenter;
import com.calverex.smart.panel.base.utils.DeviceRNWrapUtils;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.base.utils.PanelUtils;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.GroupBean;
import com.facebook.react.bridge.WritableMap;

/** The panel of a mesh group: its dps are multicast to the group's local id on its mesh. */
public class RNMeshGroupPanelPresenter extends RNPanelPresenter {
    private final long mGroupId;

    public RNMeshGroupPanelPresenter(Activity activity, long groupId, String devId) {
        super(activity, devId);
        mGroupId = groupId;
    }

    @Override
    public void send(String command, IResultCallback callback) {
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        if (groupBean == null) {
            callback.onError("GROUP_NOT_EXIST", "group " + mGroupId + " not found");
            return;
        }
        InnerDeviceCoreProxy.newBlueMeshDeviceInstance(groupBean.getMeshId())
                .multicastDps(groupBean.getLocalId(), groupBean.getCategory(), command, callback);
    }

    @Override
    public WritableMap getDevInfo() {
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        // Null for an unknown group. Otherwise the group is turned into a device bean and wrapped
        // in its mesh form together with the group id.
        return groupBean == null ? null : DeviceRNWrapUtils.wrapRNMeshDeviceBean(PanelUtils.getDeviceBeanInstance(groupBean), mGroupId);
    }
}
