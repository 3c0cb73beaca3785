/*
 * Opens the screen camera panel for a call by packing the call into a bundle and sending it
 * through the URL router.
 */
package com.calverex.smart.camera.panelimpl.screen;

import android.os.Bundle;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.call.module.api.bean.ThingCall;
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider;
import com.calverex.smart.camera.utils.AppUtils;

public class ScreenCameraProvider implements ICallInterfaceProvider {
    @Override
    public void launchUI(ThingCall thingCall) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("thing_call", thingCall);
        // The target id is also stored on its own as the camera uuid, next to the full parcelled
        // call.
        bundle.putString("extra_camera_uuid", thingCall.getTargetId());
        UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "screen_camera_panel").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }
}
