package com.calverex.smart.plugin.tunistoragemanager;

import android.util.Pair;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageCallback;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageDataBean;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageKeyBean;
import com.calverex.smart.plugin.tunistoragemanager.utils.ThingStorageUtils;

import java.nio.charset.StandardCharsets;

/**
 * Key-value storage plugin backed by ThingStorageUtils. Each call looks up the store for the
 * current user and container environment, so the same key can hold different values for different
 * users or environments. Each sync method behaves like its async counterpart.
 */
public class TUNIStorageManager extends ThingBaseUniPlugin implements ITUNIStorageManagerSpec {
    /**
     * Both limits are compared against UTF-8 byte counts, not character counts. For example,
     * 400,000 three-byte characters take 1,200,000 bytes, which is over 1,048,576 and is rejected.
     */
    private static final int SINGLE_DATA_SIZE_LIMIT = 1024 * 1024; // 1M
    private static final int TOTAL_DATA_SIZE_LIMIT = 10 * 1024 * 1024; // 10M

    public TUNIStorageManager(TUNIContext mUniContext) {
        super(mUniContext);
    }

    /**
     * Verifies the size of the data to be stored and stores it if it is within the limits.
     *
     * @param storageDataBean The data to be stored.
     * @return A Pair containing an error code and a message if the data exceeds the limits, or null if successful.
     */
    private Pair<TUNIPluginError, String> checkDataSizeAndSetStorage(StorageDataBean storageDataBean) {
        // Calculate the size of the data in bytes
        String s = storageDataBean.data;
        // data must not be null. A null value throws here instead of reaching the fail callback.
        long length = s.getBytes(StandardCharsets.UTF_8).length;
        // Check if data size exceeds the limit
        if (length > SINGLE_DATA_SIZE_LIMIT) {
            return new Pair<>(TUNIPluginError.INCORRECT_PARAM, "the maximum size limit is 1M of the key's value");
        }

        // Check if total data size exceeds the limit
        long actualSize = ThingStorageUtils.getInstance(getUniContext()).actualSize();
        // The size of any value already stored under the same key is not subtracted. An overwrite
        // near the 10M total can therefore be rejected even though the store would not grow.
        if (actualSize + length > TOTAL_DATA_SIZE_LIMIT) {
            return new Pair<>(TUNIPluginError.INCORRECT_PARAM, "the maximum size limit is 10M of the total key's value");
        }

        // Store the data using ThingStorageUtils
        ThingStorageUtils.getInstance(getUniContext()).put(storageDataBean.key, s);
        // By this point the value has already been written. Callers treat a null result as success
        // and any non-null pair as failure.
        return null; // Return null if data is successfully stored
    }

    @Override
    public void setStorage(StorageDataBean storageDataBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The checks and the write both happen inside this call, so the value is stored before
        // success is reported.
        Pair<TUNIPluginError, String> errorPair = checkDataSizeAndSetStorage(storageDataBean);

        // If there is an error, call the fail callback
        if (errorPair != null) {
            TUNIResultUtil.error(fail, errorPair.first, errorPair.second);
        } else {
            // Call the success callback
            TUNIResultUtil.success(success);
        }
    }

    @Override
    public ThingPluginResult setStorageSync(StorageDataBean storageDataBean) {
        Pair<TUNIPluginError, String> errorPair = checkDataSizeAndSetStorage(storageDataBean);

        // If there is an error, return an error result
        if (errorPair != null) {
            return TUNIResultUtil.syncError(errorPair.first, errorPair.second);
        } else {
            // Return a success result
            return TUNIResultUtil.syncSuccess();
        }
    }

    @Override
    public void getStorage(StorageKeyBean storageKeyBean, ITUNIChannelCallback<ThingPluginResult<StorageCallback>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A missing key is not an error. data is then null and success is still reported.
        String data = ThingStorageUtils.getInstance(getUniContext()).getString(storageKeyBean.key);
        StorageCallback storageCallback = new StorageCallback();
        storageCallback.data = data;
        // Call the success callback
        TUNIResultUtil.success(success, storageCallback);
    }

    @Override
    public ThingPluginResult getStorageSync(StorageKeyBean storageKeyBean) {
        StorageCallback storageCallback = new StorageCallback();
        String data = ThingStorageUtils.getInstance(getUniContext()).getString(storageKeyBean.key);
        storageCallback.data = data;
        // Return a success result
        return TUNIResultUtil.syncSuccess(storageCallback);
    }

    @Override
    public void removeStorage(StorageKeyBean storageKeyBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Succeeds whether or not the key existed. The key is also removed from the shared global
        // store.
        ThingStorageUtils.getInstance(getUniContext()).remove(storageKeyBean.key);
        // Call the success callback
        TUNIResultUtil.success(success);
    }

    @Override
    public ThingPluginResult removeStorageSync(StorageKeyBean storageKeyBean) {
        ThingStorageUtils.getInstance(getUniContext()).remove(storageKeyBean.key);
        // Return a success result
        return TUNIResultUtil.syncSuccess();
    }

    @Override
    public void clearStorage(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Clears the store for this user and environment, and also the global store that every
        // instance shares.
        ThingStorageUtils.getInstance(getUniContext()).clear();
        // Call the success callback
        TUNIResultUtil.success(success);
    }

    @Override
    public ThingPluginResult clearStorageSync() {
        ThingStorageUtils.getInstance(getUniContext()).clear();
        // Return a success result
        return TUNIResultUtil.syncSuccess();
    }
}
