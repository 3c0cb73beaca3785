// Stand-in for the network SDK's error classifier: which of its failure codes mean no network (1),
// a failed cloud request (2) or a bad certificate (3); any other code (-1) carries the cloud's message.
package com.calverex.smart.android.network.util;

import com.calverex.smart.android.network.http.BusinessResponse;

public final class BusinessErrorHelper {

    public static final String NETWORK_UNAVAILABLE = "NETWORK_UNAVAILABLE";
    public static final String API_NOT_SERVED = "API_NOT_SERVED";
    public static final String CERTIFICATE_ERROR = "SSL_CERTIFICATE_ERROR";

    private BusinessErrorHelper() {
    }

    public static int getErrorTypeByCode(String errCode) {
        if (NETWORK_UNAVAILABLE.equals(errCode)) {
            return 1;
        }
        if (API_NOT_SERVED.equals(errCode) || BusinessResponse.RESULT_EXCEPTION.equals(errCode)) {
            return 2;
        }
        if (CERTIFICATE_ERROR.equals(errCode)) {
            return 3;
        }
        return -1;
    }
}
