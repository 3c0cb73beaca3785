// Stand-in for the Matter SDK's parsed setup code (no Matter stack in this build).
package com.calverex.sdk.matter.activator;

import java.io.Serializable;

public class SetupPayload implements Serializable {
    public long setupPinCode;
    public int discriminator;
    public int vendorId;
    public int productId;
    /** the manual pairing code */
    public String manualCode;
    /** the gateway a Thread device is to join through, when the page names one */
    public String gwId;
}
