package com.calverex.smart.pushcenter.track;

import com.calverex.smart.api.service.MicroService;

/** The service that tracks push channel registrations. */
public abstract class AbsTrackStatService extends MicroService {

    public abstract void trackRegister(String traceId, String pushChannel);
}
