/*
 * Checks that the activator's listener registry and its reporting side share state. A listener
 * added through ThingDeviceActivatorManager hears the device additions and panel openings that
 * ThingDeviceActivatorImpl reports, in the order they are reported. Once removed, it hears
 * nothing. Both are reached through their INSTANCE fields.
 */
package com.calverex.smart.activator.plug.mesosphere;

import static org.junit.Assert.assertEquals;

import com.calverex.smart.activator.plug.mesosphere.api.IThingDeviceActiveListener;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThingDeviceActivatorManagerTest {

    /** The home screen listens through the manager; the pairing flow reports through ThingDeviceActivatorImpl. */
    @Test
    public void devicesThePairingFlowAddedReachTheHomeScreensListenerUntilItLeaves() {
        ThingWrapper.init(RuntimeEnvironment.getApplication(), (code, builder) -> { }, name -> { });
        // Every callback appends to this one list, so its contents show both what was heard and in
        // what order.
        List<String> heard = new ArrayList<>();
        IThingDeviceActiveListener listener = new IThingDeviceActiveListener() {
            @Override
            public void onDevicesAdd(List<String> devIds) {
                heard.addAll(devIds);
            }

            @Override
            public void onRoomDataUpdate() {
                heard.add("rooms");
            }

            @Override
            public void onOpenDevicePanel(String devId) {
                heard.add("panel " + devId);
            }
        };
        ThingDeviceActivatorManager.INSTANCE.addListener(listener);
        ThingDeviceActivatorImpl.INSTANCE.activeDeviceSuccess(Arrays.asList("dev1", "dev2"));
        ThingDeviceActivatorImpl.INSTANCE.openDevicePanel("dev1");
        // There is no rooms entry: reporting added devices and opening a panel do not call
        // onRoomDataUpdate here.
        assertEquals(Arrays.asList("dev1", "dev2", "panel dev1"), heard);

        ThingDeviceActivatorManager.INSTANCE.removeListener(listener);
        heard.clear();
        ThingDeviceActivatorImpl.INSTANCE.activeDeviceSuccess(Collections.singletonList("dev3"));
        // dev3 is reported after the removal and must not reach the list.
        assertEquals(Collections.emptyList(), heard);
    }
}
