/*
 * Login platform enum with conversion to and from an integer platform code: 3 is WX, 2 is QQOpen
 * and 11 is ThirdParty.
 */
package com.tencent.ai.tvs.env;

/**
 * 登录平台类型
 *
 */

public enum ELoginPlatform {
    WX,
    QQOpen,
    ThirdParty,
    Unknown;

    public static ELoginPlatform fromInternalEnum(int value) {
        // An unmatched code, such as 1, yields Unknown rather than null.
        ELoginPlatform type = Unknown;
        switch (value) {
            case 3:
                type = WX;
                break;
            case 2:
                type = QQOpen;
                break;
            case 11:
                type = ThirdParty;
                break;
            default:
                break;
        }
        return type;
    }

    public static int toInternalEnum(ELoginPlatform type) {
        // Both Unknown and null give -1. fromInternalEnum(-1) then returns Unknown again.
        int result = -1;

        if (type != null) {
            switch (type) {
                case WX:
                    result = 3;
                    break;
                case QQOpen:
                    result = 2;
                    break;
                case ThirdParty:
                    result = 11;
                    break;
                default:
                    break;
            }
        }

        return result;
    }
}
