package com.tencent.ai.tvs.base.util;

import com.tencent.ai.tvs.env.ELoginPlatform;

/**
 * Wire numbers of a login platform at the id centre: the id type and the token type (the same
 * numbers WupAuthApiImpl sends for WX and QQ open ids).
 */
public final class WupEnumUtil {
    private WupEnumUtil() {
    }

    public static int toIdTypeEnum(ELoginPlatform platform) {
        return platform == ELoginPlatform.WX ? 2 : 4;
    }

    public static int toTokenTypeEnum(ELoginPlatform platform) {
        return platform == ELoginPlatform.WX ? 2 : 7;
    }
}
