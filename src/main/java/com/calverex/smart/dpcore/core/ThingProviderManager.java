/*
 * Maps a provider name to a new provider object. The singleton copies the name-to-class-name map
 * from ProviderConfigLoader once, when it is first built. findProviderByName then looks up the
 * class name and creates an instance through the application class loader. Each success or failure
 * is reported to DPCStateEvent.
 */
package com.calverex.smart.dpcore.core;

import android.text.TextUtils;

import com.calverex.smart.dpcore.core.loader.ProviderConfigLoader;
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider;
import com.calverex.smart.dpcore.stat.DPCStateEvent;
import com.calverex.smart.dpcore.stat.DpcExceptionCode;
import com.calverex.smart.dpcore.utils.AppUtils;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThingProviderManager {
    private static final String TAG = "ThingProviderManager";
    /**
     * Filled only in the constructor. ConcurrentHashMap lets lookups from any thread read it
     * without taking a lock.
     */
    private final Map<String, String> mProviderClassMap = new ConcurrentHashMap<>();
    /**
     * Makes each reflective instantiation and its tracking event run one thread at a time.
     */
    private final Object providerInstanceLock = new Object();

    private ThingProviderManager() {
        // The loader returns null when its asset failed to load. The null and empty check then
        // leaves this map empty, so every lookup reports NOT_FOUND.
        Map<String, String> temp = ProviderConfigLoader.getInstance().getDPCProviders();
        if (temp != null && !temp.isEmpty()) {
            mProviderClassMap.putAll(temp);
        }
    }

    private static volatile ThingProviderManager sThingProviderManager;

    /**
     * Uses double-checked locking on the volatile field, so only one instance is built. The first
     * call also triggers loading the provider config.
     */
    public static ThingProviderManager getInstance() {
        if (null == sThingProviderManager) {
            synchronized (ThingProviderManager.class) {
                if (null == sThingProviderManager) {
                    sThingProviderManager = new ThingProviderManager();
                }
            }
        }
        return sThingProviderManager;
    }

    /**
     * Returns a new instance on every successful call; nothing is cached. It returns null in three
     * cases: an empty name (no event is tracked), an unknown name (tracked as NOT_FOUND), or a
     * failed instantiation (tracked as ILLEGAL_PROVIDER).
     */
    public AbstractDPCProvider findProviderByName(String providerName) {
        if (TextUtils.isEmpty(providerName)) {
            return null;
        }
        String provider = mProviderClassMap.get(providerName);
        if(TextUtils.isEmpty(provider)){
            ThingLogUtil.w(TAG, "provider no found:"+providerName);
            DPCStateEvent.INSTANCE.trackProviderException(providerName, DpcExceptionCode.NOT_FOUND);
            return null;
        }else {
            AbstractDPCProvider dpcProvider = null;
            try {
                synchronized (providerInstanceLock){
                    // newInstance needs an accessible no-argument constructor. A missing class, a
                    // class that is not an AbstractDPCProvider, or a constructor that throws an
                    // Exception ends in the catch below.
                    dpcProvider = (AbstractDPCProvider) AppUtils.getApplication().getClassLoader().loadClass(provider).newInstance();
                    DPCStateEvent.INSTANCE.trackInitProvider(providerName);
                }
            } catch (Exception e) {
                ThingLogUtil.e(TAG, "new prvodier failed: " + providerName, e);
                DPCStateEvent.INSTANCE.trackProviderException(providerName, DpcExceptionCode.ILLEGAL_PROVIDER);
            }
            return dpcProvider;
        }
    }

}
