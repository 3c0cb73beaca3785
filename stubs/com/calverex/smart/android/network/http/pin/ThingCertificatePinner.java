// Stand-in for the SDK network layer's certificate pins (the vendor cloud's certificates are not
// part of this app): no pins, so no pinner.
package com.calverex.smart.android.network.http.pin;

import okhttp3.CertificatePinner;

public class ThingCertificatePinner {
    public CertificatePinner createPinner() {
        return null;
    }
}
