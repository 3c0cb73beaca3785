/*
 * Keeps a cache of OperateAndStatusManager objects, one per device or group, and creates each one
 * the first time its bean passes through update. Every update also sends the bean to the DP parser
 * plugin. Each removal path clears the matching parser entry, listener and manager. publishDps
 * looks the manager up in this cache, so it does nothing for an id that update has not yet seen.
 * Device and group removal is handed to separate removal managers. dismissGroup picks a plain
 * group, a sig mesh group or a blue mesh group instance and calls onGroupDissolved when that
 * succeeds.
 */
package com.calverex.smart.commonbiz;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.OnDeviceStatusListener;
import com.calverex.smart.commonbiz.api.OnGroupStatusListener;
import com.calverex.smart.commonbiz.api.callback.IDeviceRemovedResultCallback;
import com.calverex.smart.commonbiz.api.callback.ISingleDeviceRemoveResultCallback;
import com.calverex.smart.commonbiz.api.ipc.IIPCSubDevDisplayManager;
import com.calverex.smart.commonbiz.bean.DeviceRemovedBean;
import com.calverex.smart.commonbiz.bean.IClientParseBean;
import com.calverex.smart.commonbiz.manager.DeviceTool;
import com.calverex.smart.commonbiz.manager.GroupTool;
import com.calverex.smart.commonbiz.manager.IpcSubDevDisplayManagerImpl;
import com.calverex.smart.commonbiz.manager.OperateAndStatusManager;
import com.calverex.smart.commonbiz.manager.remove.DeviceRemoveManager;
import com.calverex.smart.commonbiz.manager.remove.GroupRemoveManager;
import com.calverex.smart.commonbiz.manager.remove.MultiRemoveManager;
import com.calverex.smart.commonbiz.utils.DeviceCoreProxy;
import com.calverex.smart.commonbiz.utils.ParseUtils;
import com.calverex.smart.dp.parser.api.IDeviceDpParser;
import com.calverex.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager;
import com.calverex.smart.infraredsubdev_storage_manager.InfraredSubDevDisplayManagerImpl;
import com.calverex.smart.interior.api.IAppDpParserPlugin;
import com.calverex.smart.interior.api.IThingHardwarePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceServiceImpl extends AbsDeviceMonitorService {
    private static final String TAG = "DeviceServiceImpl";

    /**
     * Used by both publishDps overloads when the caller passes a null callback, so the manager
     * always gets a non-null callback. It only logs, and logs success at error level too.
     */
    private final IResultCallback mIResultCallback = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            L.e(TAG, code + error);
        }

        @Override
        public void onSuccess() {
            L.e(TAG, "onSuccess");
        }
    };

    /**
     * Device entries are read and removed by device id. Group entries use
     * GroupTool.generateKey(groupId), so the two kinds share this map under different key forms.
     */
    private Map<String, OperateAndStatusManager> mOperateAndStatusManager = new ConcurrentHashMap<>();

    private DeviceTool mDeviceTool = new DeviceTool();
    private GroupTool mGroupTool = new GroupTool();

    private final IInfraredSubDevDisplayManager mInfraredSubDevDisplayManager;
    private final IIPCSubDevDisplayManager mIpcSubDevDisplayManager;
    private final GroupRemoveManager mGroupRemoveManager;
    private final DeviceRemoveManager mDeviceRemoveManager;

    private final IAppDpParserPlugin mPlugin;

    /**
     * The infrared display manager is a shared singleton, while the IPC display manager and both
     * removal managers are created anew for each instance. mPlugin is looked up once here and
     * reused by every update, getParser and remove call.
     */
    public DeviceServiceImpl() {
        mInfraredSubDevDisplayManager = InfraredSubDevDisplayManagerImpl.getInstance();
        mIpcSubDevDisplayManager = new IpcSubDevDisplayManagerImpl();
        mGroupRemoveManager = new GroupRemoveManager();
        mDeviceRemoveManager = new DeviceRemoveManager();
        mPlugin = PluginManager.service(IAppDpParserPlugin.class);
    }

    @Override
    public void clearCache() {
        // Each cached manager is destroyed before the map is cleared. Clearing first would drop
        // the references without calling onDestroy on them.
        Collection<OperateAndStatusManager> collection = mOperateAndStatusManager.values();
        for (OperateAndStatusManager log : collection) {
            log.onDestroy();
        }
        mOperateAndStatusManager.clear();

        mDeviceTool.onDestroy();

        // The hardware plugin is optional. Only when it is present are all of its devices deleted.
        IThingHardwarePlugin plugin = PluginManager.service(IThingHardwarePlugin.class);
        if (null != plugin) {
            plugin.getHardwareInstance().deleteAllDev();
        }

    }

    @Override
    public void notifyRelationChanged(long groupId) {
        // The same group id goes to the device removal manager first and then to the group removal
        // manager.
        mDeviceRemoveManager.notifyRelationChanged(groupId);
        mGroupRemoveManager.notifyRelationChanged(groupId);
    }

    @Override
    public void registerClientStatusListener(OnDeviceStatusListener deviceStatusListener, OnGroupStatusListener groupStatusListener) {
        mDeviceTool.registerClientStatusListener(deviceStatusListener);
        mGroupTool.registerClientStatusListener(groupStatusListener);

    }

    @Override
    public void unregisterClientStatusListener(OnDeviceStatusListener deviceStatusListener, OnGroupStatusListener groupStatusListener) {
        mDeviceTool.unregisterClientStatusListener(deviceStatusListener);
        mGroupTool.unregisterClientStatusListener(groupStatusListener);
    }

    @Override
    public IClientParseBean updateDeviceParseData(DeviceBean bean) {
        // A null bean is ignored. Otherwise the bean goes to update for its side effects, and this
        // method returns null in both cases, whatever parser update produced.
        if (null == bean) {
            return null;
        }
        update(bean);
        return null;
    }

    @Override
    public IClientParseBean updateGroupParseData(GroupBean bean) {
        if (null == bean) {
            return null;
        }
        update(bean);
        return null;
    }

    @Override
    public void removeGroupParseData(long groupId) {
        // Zero and negative ids are rejected before the plugin or the map is touched. For example,
        // groupId 0 logs a warning and returns.
        if (groupId <= 0) {
            L.w(TAG, "Sorry, not allowed groupId=0 here{removeGroupParseData}.");
            return;
        }
        // The plugin keys groups by the decimal string of the id, so 42 becomes "42". The manager
        // map uses GroupTool.generateKey(42) instead.
        mPlugin.remove(String.valueOf(groupId));
        String key = GroupTool.generateKey(groupId);
        OperateAndStatusManager manager = mOperateAndStatusManager.remove(key);
        if (null != manager) {
            manager.onDestroy();
        }
    }

    @Override
    public void removeDeviceParseData(String devId) {
        // TextUtils.isEmpty rejects both null and "" here. The other device entry points check
        // only for null.
        if (TextUtils.isEmpty(devId)) {
            L.w(TAG, "Sorry, not allowed devId=null here{removeDeviceParseData}.");
            return;
        }

        mPlugin.remove(devId);
        mDeviceTool.removeDevListener(devId);
        // The manager is taken out of the map before it is destroyed, so a concurrent publishDps
        // cannot find a destroyed manager under this id.
        OperateAndStatusManager manager = mOperateAndStatusManager.remove(devId);

        if (null != manager) {
            manager.onDestroy();
        }
    }

    @Override
    public IClientParseBean getDeviceParse(String devId) {
        // Both getDeviceParse overloads always return null.
        return null;
    }

    @Override
    public IClientParseBean getDeviceParse(long groupId) {
        return null;
    }

    @Override
    public void clearCacheWhenClientLose(List<String> markedRemoveList, List<Long> markedGroupRemoveList) {
        // Both lists are iterated directly, so they must not be null, though single null entries
        // are skipped with a warning. An empty devId or a group id of 0 is still passed on, and
        // removeDeviceParseData or removeGroupParseData then rejects it.
        for (String devId : markedRemoveList) {
            if (null != devId) {
                removeDeviceParseData(devId);
            } else {
                L.w(TAG, "Sorry, not allowed devId=null here{clearCacheWhenClientLose}.");
            }
        }

        for (Long groupId : markedGroupRemoveList) {
            if (null != groupId) {
                // The Long unboxes here, after the null check above.
                removeGroupParseData(groupId);
            } else {
                L.w(TAG, "Sorry, not allowed groupId=null here{clearCacheWhenClientLose}.");
            }
        }

    }

    @Override
    public IInfraredSubDevDisplayManager getInfraredSubDevShownManager() {
        return mInfraredSubDevDisplayManager;
    }

    @Override
    public IIPCSubDevDisplayManager getIpcSubDevDisplayManager() {
        return mIpcSubDevDisplayManager;
    }

    @Override
    public void removeDevice(String devId, final ISingleDeviceRemoveResultCallback callback) {

        // No validation at this level; devId and the callback go unchanged to the removal manager.
        mDeviceRemoveManager.removeDevice(devId, callback);
    }

    @Override
    public void removeGroup(String groupId, IResultCallback callback) {
        mGroupRemoveManager.removeGroup(groupId, callback);

    }

    @Override
    public void publishDps(String devId, String dps, IResultCallback callback) {
        L.d(TAG, "publish dps:" + devId + " === " + dps);
        // Only null is rejected, so an empty id reaches the map lookup. If no manager is cached
        // for the id, the dps are not sent and the callback is never called.
        if (devId == null) {
            L.w(TAG, "Sorry, not allowed devId=null here{publishDps}.");
            return;
        }
        OperateAndStatusManager manager = mOperateAndStatusManager.get(devId);

        if (null != manager) {
            if (null != callback) {
                manager.publishDps(dps, callback);
            } else {
                manager.publishDps(dps, mIResultCallback);
            }

        }
    }

    @Override
    public void publishDps(long groupId, String dps, IResultCallback callback) {
        L.d(TAG, "publish dps:" + groupId + " === " + dps);

        // This overload does no id check at all. Its lookup key is built the same way
        // update(GroupBean) and removeGroupParseData build it, so it finds only groups that have
        // already passed through update.
        OperateAndStatusManager manager = mOperateAndStatusManager.get(GroupTool.generateKey(groupId));

        if (null != manager) {
            if (null != callback) {
                manager.publishDps(dps, callback);
            } else {
                manager.publishDps(dps, mIResultCallback);
            }

        }
    }

    @Override
    public void onLogout() {
        // Logout does everything onDestroy does and also clears the infrared settings memory
        // cache.
        clearCache();
        mInfraredSubDevDisplayManager.clearSettingsMemoryCache();
    }

    @Override
    public void onDeviceRemoved(String devId) {
        if (devId == null) {
            L.w(TAG, "Sorry, not allowed devId=null here{onDeviceRemoved}.");
            return;
        }

        // The superclass is notified first. The cleanup after it is the same as in
        // removeDeviceParseData, but with only a null check on devId.
        super.onDeviceRemoved(devId);

        mPlugin.remove(devId);
        mDeviceTool.removeDevListener(devId);
        OperateAndStatusManager manager = mOperateAndStatusManager.remove(devId);

        if (null != manager) {
            manager.onDestroy();
        }

    }

    @Override
    public void onDestroy() {
        // Unlike onLogout, this keeps the infrared settings memory cache.
        clearCache();
    }

    @Override
    public void removeDeviceAndGroup(List<DeviceRemovedBean> beans, IDeviceRemovedResultCallback callback) {
        // Mixed device and group batches go to the shared MultiRemoveManager instance.
        MultiRemoveManager.getInstance().multiRemove(beans, callback);
    }

    @Override
    public void dismissGroup(String groupId, final IResultCallback callback) {
        // On an empty id, an id that parses to 0 (the default passed to parse2Long), or a group
        // missing from the core cache, the method returns without calling the callback. For
        // example, "abc" is expected to parse to 0 and return here.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        final long sGroupId = ParseUtils.parse2Long(groupId, 0);
        if (0 == sGroupId) {
            return;
        }
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(sGroupId);
        if (null == groupBean) {
            return;
        }
        // The plain group path is taken when there is no mesh id or the type is not 1. Example:
        // meshId "" with type 1, or a mesh id with type 0, both dismiss through IThingGroup. Only
        // a mesh id together with type 1 reaches the mesh branch.
        if (TextUtils.isEmpty(groupBean.getMeshId()) || 1 != groupBean.getType()) {
            IThingGroup mGroup = DeviceCoreProxy.newGroupInstance(sGroupId);
            if (null != mGroup) {
                mGroup.dismissGroup(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (null != callback) {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // onGroupDissolved runs before the caller's onSuccess, so the dissolution
                        // has already been handled when the caller is told.
                        onGroupDissolved(sGroupId);

                        if (null != callback) {
                            callback.onSuccess();
                        }
                    }
                });
            }

        } else {
            // Sig mesh groups take precedence over classic blue mesh groups
            IThingBlueMeshGroup mBlueGroup;
            // A mesh id known to the sig mesh instance selects a sig mesh group. Any other mesh id
            // falls back to a classic blue mesh group.
            if (null != DeviceCoreProxy.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId())) {
                mBlueGroup = DeviceCoreProxy.newSigMeshGroupInstance(sGroupId);
            } else {
                mBlueGroup = DeviceCoreProxy.newBlueMeshGroupInstance(sGroupId);
            }
            // If no mesh group instance can be created, nothing is sent and the callback is never
            // called.
            if (null != mBlueGroup) {
                mBlueGroup.dismissGroup(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (null != callback) {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Same order as the plain group branch: onGroupDissolved first, then the
                        // caller's callback.
                        onGroupDissolved(sGroupId);

                        if (null != callback) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        }
    }


    @Override
    public IDeviceDpParser getParser(String devId) {
        // This relies on mPlugin; the parser for an id comes from the plugin, not from the local
        // manager map.
        return mPlugin.getParser(devId);
    }

    @Override
    public IDeviceDpParser update(DeviceBean bean) {
        // The bean is not null-checked here; updateDeviceParseData does that before calling. A
        // manager is created only when none exists, so an existing device manager is kept and not
        // refreshed with the new bean.
        String key = mDeviceTool.generateKey(bean);
        if (null == mOperateAndStatusManager.get(key)) {
            mOperateAndStatusManager.put(key, mDeviceTool.generateManager(bean));
        }
        return mPlugin.update(bean);
    }

    @Override
    public IDeviceDpParser update(GroupBean bean) {
        final String key = mGroupTool.generateKey(bean);
        final OperateAndStatusManager<String> operateAndStatusManager = mOperateAndStatusManager.get(key);
        if (null == operateAndStatusManager) {
            mOperateAndStatusManager.put(key, mGroupTool.generateManager(bean));
        } else {
            // Unlike the device path, an existing group manager is refreshed with the group id as
            // a string. For example, id 42 is passed as "42".
            operateAndStatusManager.updateData(String.valueOf(bean.getId()));
        }

        return mPlugin.update(bean);
    }
}
