// Stand-in for the SDK's enum of what a room entry or business relation is (a device or a group).
package com.calverex.smart.interior.enums;

public enum BizParentTypeEnum {
    GROUP(5),
    DEVICE(6);

    private final int type;

    BizParentTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
