/*
 * Process-wide entry point for infrared sub-device display settings. It forwards reads and writes
 * to one InfraredSubDevDisplaySettings and broadcasts changes through one
 * InfraredSubDevListenerInfo. Listeners hear of an update or removal only when the settings object
 * reports that it stored or removed something.
 */
package com.calverex.smart.infraredsubdev_storage_manager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager;
import com.calverex.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener;

public class InfraredSubDevDisplayManagerImpl implements IInfraredSubDevDisplayManager {
    private static final String TAG = "InfraredSubDevDisplayManagerImpl";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile InfraredSubDevDisplayManagerImpl instance;
    private InfraredSubDevListenerInfo mListenerInfo = new InfraredSubDevListenerInfo();
    /**
     * Built together with the singleton, so its event bus registration happens on the first
     * getInstance.
     */
    private InfraredSubDevDisplaySettings mSettings = new InfraredSubDevDisplaySettings();

    private InfraredSubDevDisplayManagerImpl() {

    }

    public static InfraredSubDevDisplayManagerImpl getInstance() {
        if (instance == null) {
            synchronized (InfraredSubDevDisplayManagerImpl.class) {
                if (instance == null) {
                    instance = new InfraredSubDevDisplayManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void registerInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener l) {
        mListenerInfo.addInfraredSubDevDisplayChangeListener(l);
    }

    @Override
    public void unregisterInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener l) {
        mListenerInfo.removeInfraredSubDevDisplayChangeListener(l);
    }

    @Override
    public void updateInfraredSubDevDisplaySettings(Long currentHomeId, String gwId, Boolean shown) {
        // update returns false for an empty gwId, a null shown or an unreadable stored map, and
        // then no listener is called. Otherwise listeners are called even when the stored value
        // was already the same.
        if (mSettings.update(currentHomeId, gwId, shown)) {
            L.i(TAG, "notifyInfraredSubDevDisplaySettingsChanged");
            mListenerInfo.notifyInfraredSubDevDisplaySettingsChanged(currentHomeId, gwId, shown);
        }
    }

    @Override
    public boolean getInfraredSubDevDisplaySettings(Long currentHomeId, String devId) {
        return mSettings.get(currentHomeId, devId);
    }

    @Override
    public void removeInfraredSubDevDisplaySettings(Long currentHomeId, String devId) {
        // A notification follows only when a non-null entry for devId existed and was removed.
        if (mSettings.remove(currentHomeId, devId)) {
            L.i(TAG, "notifyInfraredSubDevDisplaySettingsRemoved");
            mListenerInfo.notifyInfraredSubDevDisplaySettingsRemoved(currentHomeId, devId);
        }
    }

    @Override
    public Boolean getInfraredDevDisplaySettings(Long currentHomeId, String devId) {
        return mSettings.getInfraredDevDisplaySettings(currentHomeId, devId);
    }

    @Override
    public void clearSettingsMemoryCache() {
        mSettings.clearMemCache();
    }
}
