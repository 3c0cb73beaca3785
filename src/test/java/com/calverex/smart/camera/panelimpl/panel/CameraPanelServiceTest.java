/*
 * Initialises the wrapper with the Robolectric application and looks up the AbsCameraPanelService
 * implementation through MicroContext. It then sends enter and leave events to a listener that
 * records them as text. After the listener unregisters, a second enter must leave the record
 * unchanged.
 */
package com.calverex.smart.camera.panelimpl.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.ipc.panel.api.AbsCameraPanelService;
import com.calverex.smart.ipc.panel.api.OnCameraPanelOpenListener;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera panel service the app finds tells its listeners which panel is entered and left; a
 * listener that unregistered hears nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelServiceTest {

    @Test
    public void listenersHearPanelsEnteredAndLeft() {
        // The wrapper is initialised before findServiceByInterface, which is called only
        // afterwards.
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        AbsCameraPanelService service = MicroContext.findServiceByInterface(AbsCameraPanelService.class.getName());
        assertTrue(service instanceof CameraPanelService);
        List<String> heard = new ArrayList<>();
        OnCameraPanelOpenListener listener = new OnCameraPanelOpenListener() {
            @Override
            public void onEnterPanel(String route, Bundle bundle) {
                // Each entry records the route and the camera uuid taken from the bundle, for
                // example "enter camera_panel_2 cam-1".
                heard.add("enter " + route + " " + bundle.getString("extra_camera_uuid"));
            }

            @Override
            public void onLeavePanel(String to, boolean isSelf) {
                heard.add("leave " + to + " " + isSelf);
            }
        };
        service.registerPanelOpenListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", "cam-1");
        service.enterPanel("camera_panel_2", bundle);
        service.leavePanel("cam-1", true);
        service.unregisterPanelOpenListener(listener);
        // The same enter is repeated after unregistering, so any delivery would add a third entry
        // and break the equality below.
        service.enterPanel("camera_panel_2", bundle);
        // List equality checks both the count and the order: the enter comes before the leave.
        assertEquals(List.of("enter camera_panel_2 cam-1", "leave cam-1 true"), heard);
    }
}
