/*
 * Checks that the business injector hands out the family bundle's device-cache proxy and its SDK
 * lifecycle object, and that the proxy finds devices in the home SDK's data store. A device put
 * into that store must come back through the proxy, as the same instance, by its id.
 */
package com.calverex.smart.family.businessinject;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The family bundle's components that the business injector hands out. */
@RunWith(RobolectricTestRunner.class)
public class HomeDeviceCoreCacheProxyTest {

    @Test
    public void theDeviceCoreCacheIsTheHomesAndFindsItsDevices() {
        ThingHomeSdk.init(RuntimeEnvironment.getApplication());
        DeviceBean lamp = new DeviceBean();
        lamp.devId = "lamp-cache-1";
        lamp.name = "Lamp";
        ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).putDevice(lamp);

        assertTrue(BusinessInjectManager.getInstance().getDeviceCoreCache() instanceof HomeDeviceCoreCacheProxyImpl);
        // assertSame requires the very instance that was stored, not an equal copy.
        assertSame(lamp, BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean("lamp-cache-1"));
        assertTrue(BusinessInjectManager.getInstance().getSdkLifecycler() instanceof HomeSdkLifeCycer);
    }
}
