package com.calverex.smart.sharedevice.biz;

import com.calverex.smart.sharedevice.api.AbsDeviceShareUseCaseService;
import com.calverex.smart.sharedevice.api.IDeviceShareUseCase;

/**
 * The bundle's device sharing use case service: each caller gets its own use case.
 */
public class DeviceShareUseCaseService extends AbsDeviceShareUseCaseService {

    @Override
    public IDeviceShareUseCase obtainDeviceShareUseCase() {
        return new DefaultDeviceShareUseCase();
    }
}
