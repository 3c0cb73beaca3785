// Stand-in for the Matter SDK's device activator (no Matter stack in this build): reads Matter setup codes.
package com.calverex.sdk.matter.activator;

public interface IMatterActivator {
    /** The payload of a Matter setup code (manual code or "MT:" QR content), or null when it is none. */
    SetupPayload parseSetupCode(String code);
}
