/*
 * Enumerates the device binding types and converts each to and from an integer code: 3 is
 * SDK_SPEAKER, 4 is SDK_APP, 5 is TVS_SPEAKER and 6 is TVS_APP. Over those four codes the two
 * conversions are exact inverses.
 */
package com.tencent.ai.tvs.core.common;

/**
 * 业务绑定类型枚举
 *
 */

public enum TVSDeviceBindType {
    SDK_APP,
    SDK_SPEAKER,
    TVS_APP,
    TVS_SPEAKER;

    /**
     * Any code outside 3 to 6, such as 0 or 7, returns null, so callers must handle a missing
     * type.
     */
    public static TVSDeviceBindType fromInternalEnum(int value) {
        TVSDeviceBindType result = null;
        switch (value) {
            case 3:
                result = SDK_SPEAKER;
                break;
            case 4:
                result = SDK_APP;
                break;
            case 5:
                result = TVS_SPEAKER;
                break;
            case 6:
                result = TVS_APP;
                break;
            default:
                break;
        }
        return result;
    }

    public static int toInternalEnum(TVSDeviceBindType type) {
        // Null input returns -1. Every constant has a case, so non-null input never returns -1.
        int result = -1;

        if (type != null) {
            switch (type) {
                case SDK_SPEAKER:
                    result = 3;
                    break;
                case SDK_APP:
                    result = 4;
                    break;
                case TVS_SPEAKER:
                    result = 5;
                    break;
                case TVS_APP:
                    result = 6;
                    break;
            }
        }

        return result;
    }
}
