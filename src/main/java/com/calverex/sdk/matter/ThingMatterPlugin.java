/*
 * Registered as the IThingMatterDevicePlugin component, it hands out Matter activators, device and
 * operation objects, and the connect, cache and fabric managers. Activators and device objects are
 * created new on each call, while the connect manager is a shared singleton. init(Application)
 * ties onDestroy to logout and account cancellation, so the fabric manager, NSD resolver and
 * engine file cache are reset when the user session ends.
 */
package com.calverex.sdk.matter;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.activator.IMatterActivator;
import com.calverex.sdk.matter.activator.IMatterDiscoveryActivator;
import com.calverex.sdk.matter.api.IMatterModel;
import com.calverex.sdk.matter.control.cache.EngineFileCacheManager;
import com.calverex.sdk.matter.discover.nsd.NsdResolver;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matter.presenter.ThingMatterMultipleFabricDevice;
import com.calverex.sdk.matter.presenter.bppdpdq;
import com.calverex.sdk.matter.presenter.pdqppqb;
import com.calverex.sdk.matterlib.bpdpqqd;
import com.calverex.sdk.matterlib.dpdbddb;
import com.calverex.sdk.matterlib.pdqqqdq;
import com.calverex.sdk.matterlib.qbbbpdp;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.interior.api.IThingUserListenerPlugin;
import com.calverex.smart.interior.callback.ICancelAccountListener;
import com.calverex.smart.interior.callback.ILoginSuccessListener;
import com.calverex.smart.interior.callback.ILogoutSuccessListener;
import com.calverex.smart.sdk.api.IThingMatterDevice;
import com.calverex.smart.sdk.api.IThingMatterDeviceCacheManager;
import com.calverex.smart.sdk.api.IThingMatterDeviceConnectManager;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterFabricManager;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.api.IThingMatterOperation;

@ThingComponentsService(IThingMatterDevicePlugin.class)
public class ThingMatterPlugin extends AbstractComponentService implements IThingMatterDevicePlugin {
    @Override
    public void init() {

    }

    @Override
    public void dependencies() {

    }

    @Override
    public IMatterModel newMatterModel() {
        // No model is provided; callers get null.
        return null;
    }

    @Override
    public IMatterActivator getMatterDevActivatorInstance() {
        // A new instance on every call.
        return new bpdpqqd();
    }

    @Override
    public IMatterDiscoveryActivator getDiscoveryActivatorInstance() {
        return new dpdbddb();
    }

    @Override
    public IThingMatterDeviceConnectManager getMatterConnectManager() {
        // Process-wide singleton; every caller gets the same manager.
        return ThingMatterDeviceConnectManager.INSTANCE;
    }

    @Override
    public void init(Application application) {
        // Without the user listener service no listeners are registered, so cleanup then happens
        // only when onDestroy is called directly.
        IThingUserListenerPlugin service = PluginManager.service(IThingUserListenerPlugin.class);
        if (service == null) {
            return;
        }
        // Logout and account cancellation both run onDestroy; login success takes no action.
        service.registerLogoutListener(new ILogoutSuccessListener() {
            @Override
            public void logoutSuccess() {
                onDestroy();
            }
        });
        service.registerLoginSuccessListener(new ILoginSuccessListener() {
            @Override
            public void loginSuccess() {

            }
        });
        service.registerCancelAccountListener(new ICancelAccountListener() {
            @Override
            public void onCancelAccountSuccess() {
                onDestroy();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Acts on the same object that getFabricManager returns and
        // setDeviceControllerInitCallback configures, then on the NSD resolver, then empties the
        // engine file cache.
        pdqppqb.bdpdqbp().pdqppqb();
        NsdResolver.bppdpdq().qddqppb();
        EngineFileCacheManager.INSTANCE.clearCache();
    }

    @Override
    public IThingMatterDevice newMatterDeviceInstance(String devId) {
        // Each call builds a separate device object for the given id.
        return new bppdpdq(devId);
    }

    @Override
    public IThingMatterMultipleFabricDevice newMatterMultipleFabricDeviceInstance(String devId) {
        return new ThingMatterMultipleFabricDevice(devId);
    }

    @Override
    public IThingMatterDeviceCacheManager getMatterDevCacheManager() {
        return qbbbpdp.bdpdqbp();
    }

    @Override
    public void setDeviceControllerInitCallback(DeviceControllerInitCallback callback) {
        // Registers the callback on the object that getFabricManager also returns.
        pdqppqb.bdpdqbp().bdpdqbp(callback);
    }

    @Override
    public IThingMatterOperation getMatterOperationInstance(String deviceId) {
        return new pdqqqdq(deviceId);
    }

    @Override
    public IThingMatterFabricManager getFabricManager() {
        return pdqppqb.bdpdqbp();
    }
}
