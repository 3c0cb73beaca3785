// Stand-in for the message SDK's message kinds (the cloud SDK layer is not part of this app): alarms (1), family (2), notices (3).
package com.calverex.smart.sdk.bean.message;

public enum MessageType {
    MSG_REPORT(1), MSG_FAMILY(2), MSG_NOTIFY(3);

    private final int type;

    MessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
