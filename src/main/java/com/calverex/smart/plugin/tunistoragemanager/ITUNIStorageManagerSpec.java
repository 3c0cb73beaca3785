/*
 * Declares key-value storage calls in pairs. Set, get, remove and clear each have a callback form
 * and a Sync form that returns a ThingPluginResult directly.
 */
package com.calverex.smart.plugin.tunistoragemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageCallback;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageDataBean;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageKeyBean;

/**
 * The calls the TUNIStorageManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIStorageManagerSpec {
    /**
     * StorageDataBean is the input for writing, while the get and remove calls take a
     * StorageKeyBean.
     */
    void setStorage(StorageDataBean storageDataBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The Sync forms return a raw ThingPluginResult, so their payload type is not fixed here.
     */
    ThingPluginResult setStorageSync(StorageDataBean storageDataBean);

    /**
     * Only this async read types its success, as a StorageCallback.
     */
    void getStorage(StorageKeyBean storageKeyBean, ITUNIChannelCallback<ThingPluginResult<StorageCallback>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult getStorageSync(StorageKeyBean storageKeyBean);

    void removeStorage(StorageKeyBean storageKeyBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult removeStorageSync(StorageKeyBean storageKeyBean);

    /**
     * Clearing takes no key bean, in both its callback and Sync forms.
     */
    void clearStorage(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult clearStorageSync();
}
