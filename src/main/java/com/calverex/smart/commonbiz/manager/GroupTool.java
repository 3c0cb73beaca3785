/*
 * Gives each group its own manager, which owns one group handle opened from the core cache and
 * whose listener relays dp and info reports to the client listeners. Unlike devices, handles are
 * not shared between managers: each manager opens its handle on creation, reopens it when its id
 * changes, and closes it on destroy.
 */
package com.calverex.smart.commonbiz.manager;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.OnGroupStatusListener;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device service's groups: a group handle each, whose dp and info reports go to the client
 * status listeners. Groups are kept under "group_" + id, apart from the device ids.
 */
public class GroupTool {
    private final List<OnGroupStatusListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Example: group id 42 gives the key "group_42".
     */
    public static String generateKey(long groupId) {
        return "group_" + groupId;
    }

    public String generateKey(GroupBean bean) {
        return generateKey(bean.getId());
    }

    public OperateAndStatusManager<String> generateManager(GroupBean bean) {
        // The id is stored as text and parsed back to a long in open.
        return new OperateAndStatusManager<String>(String.valueOf(bean.getId())) {
            // This field initializer runs after the super constructor has set mData, so open
            // receives the group id.
            private IThingGroup mGroup = open(mData);

            @Override
            public void updateData(String data) {
                // An unchanged id keeps the current handle. A new id closes the old handle first,
                // so its listener stops relaying before the new one is opened. A null data would
                // throw here.
                if (!data.equals(mData)) {
                    close();
                    super.updateData(data);
                    mGroup = open(data);
                }
            }

            @Override
            public void publishDps(String dps, IResultCallback callback) {
                // The handle is null when the cache had no group, or after onDestroy.
                if (mGroup == null) {
                    callback.onError("GROUP_NOT_EXIST", "no group " + mData);
                    return;
                }
                mGroup.publishDps(dps, callback);
            }

            @Override
            public void onDestroy() {
                close();
            }

            // Nulling the handle makes a second close or onDestroy do nothing.
            private void close() {
                if (mGroup != null) {
                    mGroup.unRegisterGroupListener();
                    mGroup.onDestroy();
                    mGroup = null;
                }
            }
        };
    }

    private IThingGroup open(String id) {
        // Long.parseLong throws on text that is not a number. Ids from generateManager are always
        // numeric, but any text passed to updateData must be too.
        IThingGroup group = BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(Long.parseLong(id));
        if (group != null) {
            group.registerGroupListener(new IGroupListener() {
                @Override
                public void onDpUpdate(long groupId, String dps) {
                    for (OnGroupStatusListener l : mListeners) {
                        l.onDpUpdate(groupId, dps);
                    }
                }

                @Override
                public void onGroupInfoUpdate(long groupId) {
                    for (OnGroupStatusListener l : mListeners) {
                        l.onGroupInfoUpdate(groupId);
                    }
                }
            });
        }
        return group;
    }

    public void registerClientStatusListener(OnGroupStatusListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterClientStatusListener(OnGroupStatusListener listener) {
        mListeners.remove(listener);
    }
}
