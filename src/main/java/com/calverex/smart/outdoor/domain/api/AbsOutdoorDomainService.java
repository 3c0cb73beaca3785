package com.calverex.smart.outdoor.domain.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.outdoor.domain.api.usecase.IOutdoorDeviceManagerUseCase;
import com.calverex.smart.outdoor.domain.api.usecase.IOutdoorDisplayUseCase;
import com.calverex.smart.outdoor.domain.api.usecase.IOutdoorI18nUseCase;

/**
 * The outdoor (e-bike, scooter) bundle's domain service; that bundle is not part of this app, so
 * nothing registers it and its callers take their non-outdoor paths.
 */
public abstract class AbsOutdoorDomainService extends MicroService {

    public abstract IOutdoorDeviceManagerUseCase getOutdoorDeviceManagerUseCase();

    public abstract IOutdoorI18nUseCase getOutdoorI18nUseCase();

    public abstract IOutdoorDisplayUseCase getOutdoorDisplayUseCase();
}
