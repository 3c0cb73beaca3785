/*
 * Handles the device service's change callbacks. Each device or group from a share or add callback
 * is first looked up or taken as given, then passed to update when it is non-null. Only after that
 * is the same event forwarded unchanged to every registered listener. A dissolved group's parse
 * data is removed before forwarding, while device removals and device or group renames are only
 * forwarded. Listeners live in one copy-on-write list that every callback shares and that changes
 * only through register and unregister.
 */
package com.calverex.smart.commonbiz;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.api.OnDeviceServiceListener;
import com.calverex.smart.dp.parser.api.IDeviceDpParser;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device service's watch over the home's devices and groups: a device or group that is added
 * (or shared) is kept (see {@link #update(DeviceBean)}), a dismissed group is let go, and the
 * registered {@link OnDeviceServiceListener}s are told of each change.
 */
public abstract class AbsDeviceMonitorService extends AbsDeviceService {

    /**
     * Copy-on-write, so each dispatch loop walks a snapshot: a listener that registers or
     * unregisters during a callback neither breaks the loop nor changes who hears the current
     * event.
     */
    private final List<OnDeviceServiceListener> mListeners = new CopyOnWriteArrayList<>();

    /** Keeps the device (its manager and its parsed dps). */
    public abstract IDeviceDpParser update(DeviceBean bean);

    /** Keeps the group (its manager and its parsed dps). */
    public abstract IDeviceDpParser update(GroupBean bean);

    @Override
    public void onShareDeviceChanged(List<DeviceBean> deviceBeanList) {
        // A null list keeps nothing, yet listeners are still called with null; null entries inside
        // the list are skipped.
        if (deviceBeanList != null) {
            for (DeviceBean bean : deviceBeanList) {
                if (bean != null) {
                    update(bean);
                }
            }
        }
        for (OnDeviceServiceListener l : mListeners) {
            l.onShareDeviceChanged(deviceBeanList);
        }
    }

    @Override
    public void onShareGroupChanged(List<GroupBean> groupBeanList) {
        if (groupBeanList != null) {
            for (GroupBean bean : groupBeanList) {
                if (bean != null) {
                    update(bean);
                }
            }
        }
        for (OnDeviceServiceListener l : mListeners) {
            l.onShareGroupChanged(groupBeanList);
        }
    }

    @Override
    public void onDevicesAdd(List<String> devIds, boolean isFromLocal) {
        if (devIds != null) {
            for (String devId : devIds) {
                // Ids are resolved through the core device cache; an id it does not know is
                // skipped here but still reaches listeners inside devIds, and isFromLocal is
                // passed on unchanged.
                DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
                if (bean != null) {
                    update(bean);
                }
            }
        }
        for (OnDeviceServiceListener l : mListeners) {
            l.onDevicesAdd(devIds, isFromLocal);
        }
    }

    @Override
    public void onDeviceRemoved(String devId) {
        for (OnDeviceServiceListener l : mListeners) {
            l.onDeviceRemoved(devId);
        }
    }

    @Override
    public void onGroupAdd(long groupId) {
        // An unknown group id keeps nothing but is still forwarded to listeners.
        GroupBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
        if (bean != null) {
            update(bean);
        }
        for (OnDeviceServiceListener l : mListeners) {
            l.onGroupAdd(groupId);
        }
    }

    @Override
    public void onGroupDissolved(long groupId) {
        removeGroupParseData(groupId);
        for (OnDeviceServiceListener l : mListeners) {
            l.onGroupDissolved(groupId);
        }
    }

    @Override
    public void onDeviceNameChanged(String devId, String name) {
        for (OnDeviceServiceListener l : mListeners) {
            l.onDeviceNameChanged(devId, name);
        }
    }

    @Override
    public void onGroupNameChanged(long groupId, String name) {
        for (OnDeviceServiceListener l : mListeners) {
            l.onGroupNameChanged(groupId, name);
        }
    }

    @Override
    public void registerDeviceServiceListener(OnDeviceServiceListener listener) {
        // Null, and a listener already present by equals, are ignored, so each listener is held
        // once and hears each event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unregisterDeviceServiceListener(OnDeviceServiceListener listener) {
        // Removing a listener that was never registered, or null, changes nothing.
        mListeners.remove(listener);
    }
}
