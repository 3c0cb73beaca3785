package com.calverex.smart.pushcenter.error;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/** The service that reports push errors (StatExceptionImpl). */
public abstract class AbsErrorStatService extends MicroService {

    public abstract void statException(String errorCode, String errorMsg, Map<String, String> extraData);
}
