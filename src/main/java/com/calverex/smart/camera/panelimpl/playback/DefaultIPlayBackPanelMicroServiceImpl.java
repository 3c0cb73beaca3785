/*
 * Answers each model request with a new PlayBackPanelModel for the given device id, wrapped in a
 * Response, so two calls give two separate models.
 */
package com.calverex.smart.camera.panelimpl.playback;

import com.calverex.smart.camera.panelimpl.playback.model.PlayBackPanelModel;
import com.calverex.smart.ipc.panel.api.base.mircoservice.Response;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackModel;
import com.calverex.smart.ipc.panel.api.playback.service.IPlayBackPanelMicroService;

/**
 * The playback panel's default service: the camera bundle's own playback model.
 */
public class DefaultIPlayBackPanelMicroServiceImpl implements IPlayBackPanelMicroService {
    @Override
    public Response<IPlayBackModel> getModel(String devId) {
        return new Response<>(new PlayBackPanelModel(devId));
    }
}
