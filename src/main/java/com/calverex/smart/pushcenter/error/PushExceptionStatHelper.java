/*
 * Reports push errors to the error statistics service registered under AbsErrorStatService. Each
 * call looks the service up again, so the lookup can pick up a service registered later. When no
 * service is found, the error is dropped without any log line.
 */
package com.calverex.smart.pushcenter.error;

import com.calverex.smart.api.MicroContext;

import java.util.Map;

public class PushExceptionStatHelper {
    public static void statException(String errorCode, String errorMsg, Map<String, String> spm) {
        AbsErrorStatService errorStatService = MicroContext.getServiceManager().findServiceByInterface(AbsErrorStatService.class.getName());
        if (errorStatService != null) {
            errorStatService.statException(errorCode, errorMsg, spm);
        }
    }

    /**
     * Same as the first overload, but it takes the code and the message from the enum constant.
     */
    public static void statException(PushErrorCodeEnum errorCodeEnum, Map<String, String> spm) {
        AbsErrorStatService errorStatService = MicroContext.getServiceManager().findServiceByInterface(AbsErrorStatService.class.getName());
        if (errorStatService != null) {
            errorStatService.statException(errorCodeEnum.getErrorCode(), errorCodeEnum.getErrorMessage(), spm);
        }
    }
}
