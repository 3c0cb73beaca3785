/*
 * Turns a numeric group id into a cached GroupBean and dismisses the group through the handle its
 * type requires. On success it tells the device service before telling the caller. Errors from the
 * dismiss go to the caller unchanged.
 */
package com.calverex.smart.commonbiz.manager.remove;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.api.callback.ISingleDeviceRemoveResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.GroupBean;

/**
 * Dismisses a group of the home (a SIG mesh group, type 3, through its mesh); once done, the
 * device service lets it go.
 */
public class GroupRemoveManager extends AbsRemoveManager {

    /**
     * The caller's callback is passed on as an IResultCallback, so it gets the same errors and
     * success as removeGroup's callers.
     */
    @Override
    public void removeDevice(String groupId, ISingleDeviceRemoveResultCallback callback) {
        removeGroup(groupId, callback);
    }

    public void removeGroup(String groupId, final IResultCallback callback) {
        final long id;
        try {
            // This expects the bare numeric id, not the "group_" key. Both "abc" and "group_42"
            // fail here.
            id = Long.parseLong(groupId);
        } catch (NumberFormatException e) {
            callback.onError("GROUP_NOT_EXIST", "no group " + groupId);
            return;
        }
        GroupBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(id);
        if (bean == null) {
            callback.onError("GROUP_NOT_EXIST", "no group " + groupId);
            return;
        }
        // Reused by both dismiss paths, so success handling is the same for either group type.
        IResultCallback done = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                AbsDeviceService service = getDeviceService();
                if (service != null) {
                    service.onGroupDissolved(id);
                }
                callback.onSuccess();
            }
        };
        // The type decides whether the group is dismissed through a new SIG mesh group instance or
        // through the cached group handle.
        if (bean.getGroupType() == 3) {
            BusinessInjectManager.getInstance().getDeviceCoreCache().newSigMeshGroupInstance(id).dismissGroup(done);
        } else {
            BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(id).dismissGroup(done);
        }
    }
}
