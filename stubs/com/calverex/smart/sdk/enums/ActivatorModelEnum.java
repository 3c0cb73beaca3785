// Stand-in for the SDK's pairing-mode enum that the pairing events name (no mode is named by the app's code).
package com.calverex.smart.sdk.enums;

public enum ActivatorModelEnum {
}
