package com.calverex.smart.ipc.panel.api.recognition;

import com.calverex.smart.api.service.MicroService;

/**
 * Bird recognition of a camera's pictures: one presenter per page that asks for it.
 */
public abstract class AbsCameraBirdIdentityService extends MicroService {

    public abstract void initPresenter(String devId, IRecognitionView recognitionView);

    public abstract IRecognitionPresenter getPresenter();
}
