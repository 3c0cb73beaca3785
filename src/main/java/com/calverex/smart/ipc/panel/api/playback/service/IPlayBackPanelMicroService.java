package com.calverex.smart.ipc.panel.api.playback.service;

import com.calverex.smart.ipc.panel.api.base.mircoservice.Response;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackModel;

/**
 * The playback panel's service: the model of a device's playback page. Called through
 * MicroServiceHelper, so it answers a Response.
 */
public interface IPlayBackPanelMicroService {
    Response<IPlayBackModel> getModel(String devId);
}
