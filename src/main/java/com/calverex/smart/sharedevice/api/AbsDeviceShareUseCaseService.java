package com.calverex.smart.sharedevice.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Hands out the device sharing use case that the share pages and models work through.
 */
public abstract class AbsDeviceShareUseCaseService extends MicroService {

    public abstract IDeviceShareUseCase obtainDeviceShareUseCase();
}
