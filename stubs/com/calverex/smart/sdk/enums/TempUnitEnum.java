// Stand-in for the SDK's temperature unit enum (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.enums;

public enum TempUnitEnum {
    Celsius(1), Fahrenheit(2);

    private final int type;

    TempUnitEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
